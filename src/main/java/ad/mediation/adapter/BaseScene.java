/*
 * Preloads ads for one service id as strategy arrives. start stores the activity and service id,
 * reports a trigger and registers this scene for strategy callbacks; result then gates the first
 * plan's config and, when it passes, builds an AdUnitConfig and runs an AdPreloader with this
 * scene as its listener. Load and show events are only logged, except onAdReady, which reports ad
 * info. Subclasses supply getSceneName and getAds and may override checkSwitch or onAdReady.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import b.a.ab.StrategyClassListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseScene implements AdEventListener, SceneSource, StrategyClassListener {

    /**
     * Set by start and used for the "config_null" report in result.
     */
    protected int serviceId;

    protected Context context;

    protected Activity activity;

    protected boolean active;

    /**
     * Taken from the SDK context once at construction; it gates logCannotShow.
     */
    protected boolean debugMode;

    public BaseScene() {
        context = SdkContext.getInstance().getApplication().getApplicationContext();
        debugMode = SdkContext.getInstance().isDebug();
    }

    /**
     * Must run before strategy can arrive, since result relies on the serviceId stored here.
     */
    public void start(int serviceId, Activity activity) {
        this.activity = activity;
        this.serviceId = serviceId;
        active = true;
        SdkContext.getInstance().getController()
                .reportTrigger(String.valueOf(serviceId), 0);
        //注册策略回调
        StrategyManager.getInstance().addClassListener(this, serviceId);
    }

    @Override
    public void result(ArrayList<StrategyPlan> arrayList, int code) {
        if (arrayList != null && arrayList.size() > 0) {
            StrategyPlan strategyPlan = arrayList.get(0);
            if (strategyPlan != null) {
                StrategyPlan.PlanConfig strategyConfig = strategyPlan.getFirstConfig();
                if (strategyConfig != null && strategyConfig instanceof SceneAdConfig.SceneAdConfigItem) {
                    SceneAdConfig.SceneAdConfigItem configItem = (SceneAdConfig.SceneAdConfigItem) strategyConfig;
                    AdResult result = checkSwitch(configItem, strategyPlan.getConfigId());
                    int isSpread = 0;
                    if (result.isSuccess()) {
                        isSpread = 1;
                        requestAd(strategyPlan, configItem.getGameId(), configItem.getRefreshInterval());
                    }
                    SdkContext.getInstance().getController()
                            .reportStrategy(isSpread, result.getMessage(), configItem.getGameId()
                                    , strategyPlan.getConfigId(), strategyPlan.getGroupId()
                                    , strategyPlan.getPlanId(), strategyPlan.getFirstConfig().getConfigId());
                    return;
                }
            }
        }
        // A null or empty list, a null first plan, or a non-SceneAdConfigItem config all end here
        // with the stored service id.
        SdkContext.getInstance().getController()
                .reportStrategy(0, "config_null", "", this.serviceId, 0, 0, 0);
    }

    /**
     * Callers pass the config's game id as unitId and its refresh interval as maxLoadCount. The
     * weights are a single-element array of the plan's config id, so config id 7 gives weights
     * {7}.
     */
    private void requestAd(StrategyPlan strategyPlan, String unitId, int maxLoadCount) {
        AdUnitConfig unitConfig = new AdUnitConfig();
        unitConfig.setScene(String.valueOf(strategyPlan.getGroupId()));
        unitConfig.setAdType(String.valueOf(strategyPlan.getPlanId()));
        unitConfig.setSubType(String.valueOf(strategyPlan.getFirstConfig().getConfigId()));
        unitConfig.setWeights(new int[]{strategyPlan.getConfigId()});
        unitConfig.setPlacementId(getSceneName());
        unitConfig.setMaxLoadCount(maxLoadCount);
        new AdPreloader.Builder(context)
                .setUnitId(unitId)
                .setUnitConfig(unitConfig)
                .setAds(getAds())
                .setListener(this)
                .build().load();
    }

    @Override
    public void onAdRequest(String placementId, String unitId, int... serviceIds) {
        // Guards the varargs, since no service ids means there is nothing to log against.
        if (serviceIds.length > 0) {
            SceneLogger.logScene("ad loading from network", placementId, serviceIds[0], unitId);
        }
    }

    @Override
    public void onAdLoaded(BaseAd ad, List<AdLoadFailure> errors) {
        if (ad != null) {
            // Requires a non-null unit config, because the service id is copied from it before
            // logging.
            ad.setServiceId(ad.getUnitConfig().getServiceId());
            SceneLogger.logScene("ad load success", ad.getUnitConfig().getPlacementId(), ad.getServiceId(), ad.getUnitId());
            onAdReady(ad);
        }
    }

    @Override
    public void onAdFailed(List<AdLoadFailure> errors) {
        // If the error list is empty, both halves of the message print as null.
        SceneLogger.logPreloadPairWarning("ad load failure",
                (errors.size() == 0 ? null : errors.get(0).getUnitId()) + " | " +
                (errors.size() == 0 ? null : errors.get(0).getErrorMessage()));
    }


    @Override
    public void onAdImpression(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is show success",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is clicked",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    @Override
    public void onAdClosed(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is closed",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    @Override
    public void onRewarded(BaseAd ad) {
        SceneLogger.logSceneDetail("rewarded video completed",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        if (!configItem.isSwitchOn()) return new AdResult("ad_switch");
        return new AdResult();
    }

    /**
     * The base version only reports ad info. Subclasses override it to keep or show the ready ad.
     */
    public void onAdReady(BaseAd ad) {
        if (ad != null && ad.getUnitConfig() != null) {
            SdkContext.getInstance().getController()
                    .reportAdInfo(ad.getUnitId(), ad.getPlatform(), ad.getSdkName(),
                            String.valueOf(ad.getUnitConfig().getServiceId())
                            , ad.getUnitConfig().getScene(), ad.getUnitConfig().getAdType(),
                            ad.getUnitConfig().getSubType());
        }
    }

    public void deactivate() {
        this.active = false;
    }

    /**
     * The warning is written only when the SDK is in debug mode.
     */
    protected void logCannotShow(int serviceId, String msg) {
        if (debugMode) {
            SceneLogger.logSceneWarning("ad can not show," + msg, getSceneName(), serviceId);
        }
    }
}
