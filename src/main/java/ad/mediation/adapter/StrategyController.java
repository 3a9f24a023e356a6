package ad.mediation.adapter;

import b.a.ab.StrategyClassListener;
import b.a.ab.StrategyJsonListener;

public interface StrategyController {
    void setBlockTime(float blockTime);

    void reportStrategy(int id, String action, String label, int count, int index, int type, int status);

    void addClassListener(StrategyClassListener listener, int... ids);

    void addJsonListener(StrategyJsonListener listener, int... ids);

    void reportTrigger(String tag, int value);

    void reportAdInfo(String gaid, String uaid, String gameId, String appVersionCode,
                    String androidId,String packageName, String unityGameId);

    boolean isPaidUser();

    void recordShow();
}
