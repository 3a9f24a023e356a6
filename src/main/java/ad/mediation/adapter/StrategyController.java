/*
 * Contract for the strategy service: listeners for class or JSON strategy results by id, reports
 * of strategy, trigger and ad events, a block time setting, a paid-user check and show recording.
 */
package ad.mediation.adapter;

import b.a.ab.StrategyClassListener;
import b.a.ab.StrategyJsonListener;

public interface StrategyController {
    void setBlockTime(float blockTime);

    void reportStrategy(int status, String code, String unitId, int serviceId, int groupId, int planId, int configId);

    void addClassListener(StrategyClassListener listener, int... ids);

    void addJsonListener(StrategyJsonListener listener, int... ids);

    void reportTrigger(String serviceId, int status);

    void reportAdInfo(String unitId, String platform, String sdkName, String serviceId,
                    String scene, String adType, String subType);

    boolean isPaidUser();

    void recordShow();
}
