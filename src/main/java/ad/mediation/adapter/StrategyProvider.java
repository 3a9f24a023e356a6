/*
 * A contract for a strategy source: hand the entry strategy to a listener, and report each
 * priority-table fetch outcome.
 */
package ad.mediation.adapter;

import b.a.ab.StrategyJsonListener;

public interface StrategyProvider {

    /**
     * 获取入口策略（优先级表获取失败时的备用）
     */
    void loadStrategy(StrategyJsonListener listener);

    /**
     * 上报优先级表的获取结果
     */
    void reportPriorityResult(int result, int from, String exception, String unitId, String weight, String scene, String adType, String subType);
}
