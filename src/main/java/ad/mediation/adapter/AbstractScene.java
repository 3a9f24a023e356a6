/*
 * Drives one show attempt for a service id: it reads the cached strategy plan, gates its first
 * config through checkSwitch, takes a preloaded ad from the unit cache and passes it to onShow, or
 * reports the failure and calls onShowFailed. Subclasses override onShow to actually display the
 * ad and checkSwitch to add gating; the base onShow only reports, evicts the ad from the cache and
 * sets a block time. The listener and currentConfig fields are set by show and read later by the
 * show callbacks and by reloadAd, so show must run before those callbacks fire. Loader events come
 * back through the AdShowListener methods, which forward to the status listener and start
 * background preloading.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateVideo;
import b.a.ac.AdShowStatusListener;

import java.util.List;

public abstract class AbstractScene implements AdShowListener, SceneNamed {

    private Context context;
    /**
     * Replaced on every show call and may be null, so each use checks it first.
     */
    private AdShowStatusListener listener;
    //当前广告配置
    private SceneAdConfig.SceneAdConfigItem currentConfig;

    public AbstractScene() {
        context = SdkContext.getInstance().getApplication();
    }

    /**
     * Each call ends on one path: onShow with a cached ad, an early return into reloadAd, or
     * onShowFailed with msg and code. msg stays empty only on the onShow path, which is how the
     * block at the end knows whether to report a failure.
     */
    public void show(AdShowStatusListener listener, final int serviceId) {
        SdkContext.getInstance().getController()
                .reportTrigger(String.valueOf(serviceId), 0);
        this.listener = listener;
        String msg = "";
        String code = "";
        // A missing plan and a config of the wrong type both report the code "config_null", but
        // with different messages.
        StrategyPlan strategyPlan = StrategyCache.getInstance().getStrategy(serviceId);
        if (strategyPlan != null) {
            StrategyPlan.PlanConfig strategyConfig = strategyPlan.getFirstConfig();
            // Only a SceneAdConfigItem can be shown. Any other config clears currentConfig, so the
            // failure report below falls back to the variant that carries only the service id.
            if (strategyConfig != null && strategyConfig instanceof SceneAdConfig.SceneAdConfigItem) {
                currentConfig = (SceneAdConfig.SceneAdConfigItem) strategyConfig;
                //检查广告开关及展示状态
                AdResult result = checkSwitch(currentConfig, serviceId);
                if (result.isSuccess()) {
                    // Both the loader request and an ad cached under the config's game id must be
                    // present, or the cache-miss branch runs.
                    AdLoaderRequest loaderRequest = AdLoaderRegistry.getInstance().getOrCreate(currentConfig.getGameId());
                    BaseAd baseAd = UnitAdCache.getInstance().take(currentConfig.getGameId());
                    if (loaderRequest != null && baseAd != null) {
                        // The first argument of reportStrategy marks the outcome: 1 when a cached
                        // ad is shown here, 2 when a reload starts, and 0 for every failure below.
                        SdkContext.getInstance().getController()
                                .reportStrategy(1, "", currentConfig.getGameId()
                                        , strategyPlan.getConfigId(), strategyPlan.getGroupId()
                                        , strategyPlan.getPlanId(), strategyPlan.getFirstConfig().getConfigId());
                        baseAd.setServiceId(serviceId);
                        // The unit config is stamped with the scene name as placement, getLast as
                        // max load count, and the group, plan and sub-config ids as strings.
                        // reloadAd repeats the same stamping for a freshly loaded ad.
                        if (baseAd.getUnitConfig() != null) {
                            baseAd.getUnitConfig().setPlacementId(getSceneName());
                            baseAd.getUnitConfig().setMaxLoadCount(currentConfig.getLast());
                            baseAd.getUnitConfig().setScene(String.valueOf(strategyPlan.getGroupId()));
                            baseAd.getUnitConfig().setAdType(String.valueOf(strategyPlan.getPlanId()));
                            baseAd.getUnitConfig().setSubType(String.valueOf(strategyPlan.getFirstConfig().getConfigId()));
                        }
                        // Registers this scene as the loader request's event listener before the
                        // ad is handed to onShow.
                        loaderRequest.setEventListener(this);
                        onShow(baseAd);
                    } else {
                        // allowReload is false in this class, so a cache miss fails here unless a
                        // subclass overrides it.
                        if (allowReload()) {
                            SceneLogger.logPreloadPair("ad cache is null,ad reload", currentConfig.getGameId(), serviceId);
                            SdkContext.getInstance().getController()
                                    .reportStrategy(2, "", currentConfig.getGameId()
                                            , strategyPlan.getConfigId(), strategyPlan.getGroupId(),
                                            strategyPlan.getPlanId(), strategyPlan.getFirstConfig().getConfigId());
                            reloadAd(currentConfig.getGameId(), serviceId, strategyPlan);
                            // Returning skips recordTriggerNum and the failure report. The outcome
                            // is reported later by the listener set up in reloadAd.
                            return;
                        }
                        msg = "ad cache is null";
                        code = "ad_cache_null";
                    }
                } else {
                    msg = "strategy control is not pass";
                    code = result.getMessage();
                }
            } else {
                currentConfig = null;
                msg = "strategy config is null";
                code = "config_null";
            }
        } else {
            msg = "strategy is null";
            code = "config_null";
        }
        //记录尝试次数
        AdShowChecker.recordTriggerNum(serviceId);
        if (!TextUtils.isEmpty(msg)) {
            // With a config and plan the failure report carries the full plan ids. Otherwise it
            // sends an empty game id, the service id in the config-id slot, and zeros for group,
            // plan and sub-config.
            if (currentConfig != null && strategyPlan != null) {
                SdkContext.getInstance().getController()
                        .reportStrategy(0, code, currentConfig.getGameId()
                                , strategyPlan.getConfigId(), strategyPlan.getGroupId()
                                , strategyPlan.getPlanId(), strategyPlan.getFirstConfig().getConfigId());
            } else {
                SdkContext.getInstance().getController()
                        .reportStrategy(0, code, "", serviceId, 0, 0, 0);
            }
            onShowFailed(serviceId, msg);
        }
    }


    /**
     * Does not display anything itself. It reports ad info, evicts the ad by unit id, and sets a
     * block time for interstitial or video ads; subclasses call it and then show the ad.
     */
    public void onShow(BaseAd ad) {
        if (ad != null && ad.getUnitConfig() != null) {
            SdkContext.getInstance().getController()
                    .reportAdInfo(ad.getUnitId(), ad.getPlatform(), ad.getSdkName(),
                            String.valueOf(ad.getUnitConfig().getServiceId())
                            , ad.getUnitConfig().getScene(), ad.getUnitConfig().getAdType(),
                            ad.getUnitConfig().getSubType());
        }
        if (ad != null) UnitAdCache.getInstance().remove(ad.getUnitId());
        // Only interstitial or video ads set a block time, which is the value getRevenue picks for
        // the ad's concrete class.
        if (ad instanceof IMediateInterstitial || ad instanceof IMediateVideo) {
            SdkContext.getInstance().getController()
                    .setBlockTime(getRevenue(ad, currentConfig));
        }
        SceneLogger.logSceneDetail("ad is showing",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    /**
     * Each of the four concrete ad classes maps to its own block-time getter on the config. Any
     * other class yields 0.
     */
    private float getRevenue(BaseAd ad, SceneAdConfig.SceneAdConfigItem currentConfig) {
        if (ad instanceof AdMobInterstitialAd) {
            return currentConfig.getAdmobBlockTime();
        } else if (ad instanceof FacebookInterstitialAd) {
            return currentConfig.getFbBlockTime();
        } else if (ad instanceof AdMobRewardedVideoAd) {
            return currentConfig.getAdmobRewardBlockTime();
        } else if (ad instanceof FacebookRewardedVideoAd) {
            return currentConfig.getFbRewardBlockTime();
        }
        return 0;
    }

    /**
     * recordShow counts only interstitial or video ads. Preloading starts here at once, except for
     * the four listed SDK names; those are refreshed from onShowClosed instead.
     */
    @Override
    public void onShowSuccess(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is show success",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
        if (getListener() != null) {
            getListener().onSuccess(getSceneName(), ad.getServiceId());
        }
        if (ad instanceof IMediateInterstitial || ad instanceof IMediateVideo) {
            SdkContext.getInstance().getController().recordShow();
        }
        //记录展示次数
        AdShowChecker.recordLastShowNum(ad);
        //后台刷新加载广告
        if (!ad.getSdkName().equals("am_rvideo")
                && !ad.getSdkName().equals("unity_rvideo")
                && !ad.getSdkName().equals("iron_ins")
                && !ad.getSdkName().equals("iron_rvideo")) {
            AdPreloadManager.getInstance().loadAds();
        }
    }

    @Override
    public void onShowClicked(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is clicked",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    /**
     * For the same four SDK names that onShowSuccess skips, the closed ad's unit id is handed to
     * the preload manager.
     */
    @Override
    public void onShowClosed(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is closed",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
        if (getListener() != null) {
            getListener().onClose(getSceneName(), ad.getServiceId());
        }
        //后台刷新加载广告
        if (ad.getSdkName().equals("am_rvideo") ||
                ad.getSdkName().equals("unity_rvideo")
                || ad.getSdkName().equals("iron_ins")
                || ad.getSdkName().equals("iron_rvideo")) {
            AdPreloadManager.getInstance().setAdUnitId(ad.getUnitId());
        }
    }

    @Override
    public void onRewardedCompleted(BaseAd ad) {
        if (getListener() != null) {
            getListener().onRewardedVideoCompleted(getSceneName(), ad.getServiceId());
        }
        SceneLogger.logSceneDetail("rewarded video completed",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
    }

    /**
     * The base check tests only the switch. Its failure message "ad_switch" becomes the reported
     * code in show. serviceId is unused here but available to overrides.
     */
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        if (!configItem.isSwitchOn()) return new AdResult("ad_switch");
        return new AdResult();
    }

    /**
     * Starts a preload for the next attempt and then notifies onFailure.
     */
    public void onShowFailed(int serviceId, String msg) {
        SceneLogger.logSceneWarning("ad can not show," + msg, getSceneName(), serviceId);
        //准备下一个
        AdPreloadManager.getInstance().loadAds();
        if (getListener() != null) {
            getListener().onFailure(getSceneName(), serviceId);
        }
    }

    public AdShowStatusListener getListener() {
        return listener;
    }

    /**
     * Readiness is decided by AdShowChecker, which receives this scene.
     */
    public boolean canShow(int serviceId) {
        return AdShowChecker.isAdReady(serviceId, this);
    }

    public SceneAdConfig.SceneAdConfigItem getCurrentConfig() {
        return currentConfig;
    }

    /**
     * Builds a new loader request instead of using the registry's. A successful load is stamped
     * like show's path and sent to onShow. A failed load notifies onFailure directly without
     * calling onShowFailed, so subclass failure handling and the preload kick do not run.
     */
    private void reloadAd(String gameId, final int serviceId, final StrategyPlan strategyPlan) {
        final AdLoaderRequest request = new AdLoaderRequest(gameId, serviceId);
        request.setListener(new AdLoadListener() {
            @Override
            public void onAdRequest(String placementId, String unitId, int... serviceIds) {
                SceneLogger.logPreloadPair("ad reload from network", unitId, serviceIds);
            }

            @Override
            public void onAdLoaded(BaseAd ad, List<AdLoadFailure> errors) {
                ad.setServiceId(serviceId);
                if (ad.getUnitConfig() != null) {
                    ad.getUnitConfig().setPlacementId(getSceneName());
                    // currentConfig is read when the load completes, not when the reload started,
                    // so a later show call in between changes which config supplies the max load
                    // count.
                    ad.getUnitConfig().setMaxLoadCount(currentConfig.getLast());
                    ad.getUnitConfig().setScene(String.valueOf(strategyPlan.getGroupId()));
                    ad.getUnitConfig().setAdType(String.valueOf(strategyPlan.getPlanId()));
                    ad.getUnitConfig().setSubType(String.valueOf(strategyPlan.getFirstConfig().getConfigId()));
                }
                request.setEventListener(AbstractScene.this);
                onShow(ad);
            }

            @Override
            public void onAdFailed(List<AdLoadFailure> errors) {
                // If the error list is empty, both halves of the message print as null, giving
                // "null | null".
                SceneLogger.logPreloadPairWarning("ad reload failure",
                        (errors.size() == 0 ? null : errors.get(0).getUnitId()) + " | " +
                        (errors.size() == 0 ? null : errors.get(0).getErrorMessage()));
                if (getListener() != null) {
                    getListener().onFailure(getSceneName(), serviceId);
                }
            }
        });
        request.load();
    }

    /**
     * Hook for subclasses; returning true makes show fall back to a network reload on a cache
     * miss.
     */
    public boolean allowReload() {
        return false;
    }
}
