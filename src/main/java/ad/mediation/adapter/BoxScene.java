/*
 * Shows rewarded-video box ads on a countdown. setAlarmListener stores the service id and starts
 * the first countdown from the config's first-show time; when the alarm fires, onTimeUp notifies
 * the alarm listener. onShow displays only IMediateVideo ads, and each close schedules the next
 * countdown using the interval that checkSwitch captured. Paid users are refused when the config
 * marks the ad as paid.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateVideo;
import b.a.ac.AlarmListener;

public class BoxScene extends AbstractScene {

    /**
     * A separate field from the base class's state. It stays 0 until setAlarmListener runs, and
     * startCountdown does nothing while it is 0.
     */
    private int serviceId;

    private int intervalTime;

    /**
     * One-shot guard: only the first startCountdown schedules an alarm. Later countdowns go
     * through scheduleCountdown directly from onShowClosed.
     */
    private boolean canStart = true;

    private AlarmListener alarmListener;

    public void startCountdown(int triggerMin) {
        if (canStart && serviceId != 0) {
            canStart = false;
            scheduleCountdown(triggerMin);
        }
    }

    private void scheduleCountdown(int triggerMin) {
        // Converts minutes to milliseconds, so 5 becomes 5 * 60 * 1000 = 300000.
        AlarmReceiver.getInstance()
                .scheduleAlarm(triggerMin * 60 * 1000, serviceId);
    }

    @Override
    public void onShowClosed(BaseAd ad) {
        // The close callbacks run first, then the next countdown starts with the last intervalTime
        // seen by checkSwitch.
        super.onShowClosed(ad);
        //关闭之后直接开启下一次倒计时
        scheduleCountdown(intervalTime);
    }

    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        //宝箱倒计时间隔
        intervalTime = configItem.getIntervalTime();
        // intervalTime is recorded before the switch check, so even a refused check updates it.
        AdResult result = super.checkSwitch(configItem, serviceId);
        if (!result.isSuccess()) {
            return result;
        }
        // Both conditions must hold to refuse: the user is paid and the config marks the ad as
        // paid.
        if (SdkContext.getInstance().getController().isPaidUser() && configItem.isAdPaid()) {
            return new AdResult("ad_paid");
        }
        return new AdResult();
    }

    public void onTimeUp() {
        if (alarmListener != null) {
            alarmListener.timeUp(serviceId);
        }
    }

    @Override
    public void onShow(BaseAd ad) {
        // The base reporting and cache eviction run before the type check, so they happen even
        // when the ad is then rejected.
        super.onShow(ad);
        if (ad instanceof IMediateVideo) {
            ((IMediateVideo) ad).showAd();
        } else {
            onShowFailed(ad.getServiceId(), "ad type is failure");
        }
    }

    public void setAlarmListener(AlarmListener listener, int serviceId) {
        this.alarmListener = listener;
        this.serviceId = serviceId;
        //按首次展示时间开启倒计时
        StrategyPlan strategyPlan = StrategyCache.getInstance().getStrategy(serviceId);
        if (strategyPlan != null) {
            StrategyPlan.PlanConfig strategyConfig = strategyPlan.getFirstConfig();
            if (strategyConfig != null && strategyConfig instanceof SceneAdConfig.SceneAdConfigItem) {
                SceneAdConfig.SceneAdConfigItem configItem = (SceneAdConfig.SceneAdConfigItem) strategyConfig;
                startCountdown(configItem.getFirstShowTime());
            }
        }
    }

    @Override
    public boolean canShow(int serviceId) {
        // Checks the unit cache directly instead of AdShowChecker. On a miss it asks the preload
        // manager to load the config's game id and returns false.
        StrategyPlan strategyPlan = StrategyCache.getInstance().getStrategy(serviceId);
        if (strategyPlan != null) {
            StrategyPlan.PlanConfig strategyConfig = strategyPlan.getFirstConfig();
            if (strategyConfig != null && strategyConfig instanceof SceneAdConfig.SceneAdConfigItem) {
                SceneAdConfig.SceneAdConfigItem configItem = (SceneAdConfig.SceneAdConfigItem) strategyConfig;
                BaseAd baseAd = UnitAdCache.getInstance().take(configItem.getGameId());
                if (baseAd != null)
                    return true;
                AdPreloadManager.getInstance().setAdUnitId(configItem.getGameId());
            }
        }
        return false;
    }

    @Override
    public String getSceneName() {
        return "scene_box";
    }
}
