package ad.mediation.adapter;

import b.a.api.StrategyClassListener;
import b.a.api.StrategyJsonListener;

public interface StrategyController {
    void setScale(float sccaleRatio);

    void recordEvent(int id, String action, String label, int count, int index, int type, int status);

    void fetchStrategies(StrategyClassListener listener, int... ids);

    void fetchStrategiesJson(StrategyJsonListener listener, int... ids);

    void setTag(String tag, int value);

    void recordClick(String gaid, String uaid, String gameId, String appVersionCode,
                    String androidId,String packageName, String unityGameId);

    boolean isReady();

    void reset();
}
