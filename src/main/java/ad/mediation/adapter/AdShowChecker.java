/*
 * Decides whether an ad may be shown for a service id and keeps the per-service counters and
 * timestamps that decision reads, stored through SpUtil under keys built from the service id.
 * checkShowAllowed and isInTransitionInterval only read these values. recordTriggerNum,
 * recordLastShowNum and recordTransitionShowTime write them, so the gates change only when those
 * record methods are called. isAdReady combines the cached strategy, the scene's own switch check
 * and the loader and ad caches into one readiness answer.
 */
package ad.mediation.adapter;

import android.app.Application;

public class AdShowChecker {

    /**
     * 检验广告是否可展示
     *
     * @param adConfig    当次触发的广告配置
     * @param statistics  统计用
     * @param serviceId   触发的广告ID
     * @return AdResult
     */
    public static AdResult checkShowAllowed(SceneAdConfig.SceneAdConfigItem adConfig, String statistics, int serviceId) {
        // Checks run in a fixed order, and the first one that fails names the returned AdResult; a
        // result built with no argument means the ad may be shown.
        if (adConfig == null) {
            if (SdkContext.getInstance().isDebug()) {
                SceneLogger.logPreloadPair("strategy is null,not get ad", statistics, serviceId);
            }
            return new AdResult("config_null");
        }

        if (!adConfig.isSwitchOn()) {
            if (SdkContext.getInstance().isDebug()) {
                SceneLogger.logScene(String.format("isSwitch = %b,not get ad", adConfig.isSwitchOn()), statistics, serviceId, adConfig.getGameId());
            }
            return new AdResult("ad_switch");
        }

        //付费用户不显示广告
        if (SdkContext.getInstance().getController().isPaidUser() && adConfig.isAdPaid()) {
            LogUtil.debug("shielding ad for paying user,not get ad");
            return new AdResult("ad_paid");
        }

        Application application = SdkContext.getInstance().getApplication();
        // The stored count plus one, i.e. the number this trigger will have once recorded; with no
        // stored value the first trigger counts as 1.
        int currentShow = (int) SpUtil.getValue(application, serviceId +"_trigger_num", 0) + 1;

        // For example, with firstShow 3, triggers 1 and 2 are refused and trigger 3 passes.
        if (currentShow < adConfig.getFirstShow()) {
            if (SdkContext.getInstance().isDebug()) {
                SceneLogger.logScene(String.format("firstShow = %s,currentShow = %s,not get ad", adConfig.getFirstShow(), currentShow), statistics, serviceId, adConfig.getGameId());
            }
            return new AdResult("first_show");
        }
        int lastShow = (int) SpUtil.getValue(application, serviceId + "_last_show_num", 0);

        // A zero lastShow (no show recorded yet) or a zero interval skips the spacing check
        // entirely.
        if (lastShow != 0 && adConfig.getInterval() != 0) {
            // For example, with interval 2 and lastShow 3, currentShow 5 gives a gap of 2 and is
            // refused, while currentShow 6 gives 3 and passes.
            if (currentShow - lastShow <= adConfig.getInterval()) {
                if (SdkContext.getInstance().isDebug()) {
                    SceneLogger.logScene(String.format("interval = %s,lastShow = %s,currentShow = %s", adConfig.getInterval(), lastShow, currentShow), statistics, serviceId, adConfig.getGameId());
                }
                return new AdResult("game_interval");
            }
        }

        if (SdkContext.getInstance().isDebug()) {
            SceneLogger.logScene(String.format("lastShow = %s,currentShow = %s", lastShow, currentShow), statistics, serviceId, adConfig.getGameId());
        }
        return new AdResult();
    }

    /**
     * 记录触发次数
     *
     * @param serviceId 触发的广告ID
     */
    public static void recordTriggerNum(int serviceId) {
        int triggerNum = (int) SpUtil.getValue(SdkContext.getInstance().getApplication(), serviceId + "_trigger_num", 0);
        SpUtil.putValue(SdkContext.getInstance().getApplication(), serviceId + "_trigger_num", triggerNum + 1);
    }

    /**
     * 记录上次展示时的触发次数
     *
     * @param ad ad
     */
    public static void recordLastShowNum(BaseAd ad) {
        if (ad != null) {
            int triggerNum = (int) SpUtil.getValue(SdkContext.getInstance().getApplication(), ad.getServiceId() + "_trigger_num", 0);
            // Saves the trigger count as it stands; checkShowAllowed later subtracts this from its
            // next currentShow.
            SpUtil.putValue(SdkContext.getInstance().getApplication(), ad.getServiceId() + "_last_show_num", triggerNum);
        }
    }

    public static boolean isAdReady(int serviceId, AbstractScene scene) {
        StrategyPlan strategy = StrategyCache.getInstance().getStrategy(serviceId);
        if (strategy != null) {
            StrategyPlan.PlanConfig planConfig = strategy.getFirstConfig();
            if (planConfig != null && planConfig instanceof SceneAdConfig.SceneAdConfigItem) {
                SceneAdConfig.SceneAdConfigItem adConfig = (SceneAdConfig.SceneAdConfigItem) planConfig;
                // Goes through the scene's checkSwitch rather than checkShowAllowed directly, so
                // the scene decides which gates apply.
                AdResult result = scene.checkSwitch(adConfig, serviceId);
                if (result.isSuccess()) {
                    AdLoaderRequest request = AdLoaderRegistry.getInstance().getOrCreate(adConfig.getGameId());
                    BaseAd baseAd = UnitAdCache.getInstance().take(adConfig.getGameId());
                    // Ready only when a loader request exists for the game id and the unit cache
                    // also yields an ad for it.
                    return (request != null && baseAd != null);
                }
            }
        }
        return false;
    }

    /**
     * 判断广告展示是否在时间间隔内
     *
     * @return boolean true 表示在间隔内
     */
    public static boolean isInTransitionInterval(SceneAdConfig.SceneAdConfigItem adConfig, String statistics, int serviceId) {
        Application application = SdkContext.getInstance().getApplication();
        int intervalInSecond = adConfig.getIntervalTime();
        long lastShowTime = (long) SpUtil.getValue(application, serviceId + "_last_transitions_show_time", 0L);
        long currentTime = System.currentTimeMillis();
        long timeDifference = currentTime - lastShowTime;
        // intervalTime is in seconds and is compared in milliseconds. With 30 and a show 10 s ago,
        // 10000 < 30000 gives true. With no recorded time, the default 0 makes the gap the full
        // epoch time, so the result is false.
        return timeDifference < intervalInSecond * 1000;
    }

    /**
     * 记录展示时间
     */
    public static void recordTransitionShowTime(BaseAd ad) {
        if (ad != null) {
            SpUtil.putValue(SdkContext.getInstance().getApplication(), ad.getServiceId() + "_last_transitions_show_time", System.currentTimeMillis());
        }
    }

}
