package ad.mediation.adapter;

import java.util.List;

public interface StrategyListener {
    void onStrategyResult(BaseAd result, List<AdLoadFailure> impressionSuccessIds);
    void onEvent(String action, String name, int ...ids);
    void onStrategyList(List<AdLoadFailure> tasks);
}
