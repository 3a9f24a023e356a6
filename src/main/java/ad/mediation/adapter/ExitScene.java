/*
 * Single shared scene for the exit flow. The exit page is launched in every outcome: with the ad
 * for interstitial or native types, and with a null ad on any other type or on a failed show. Only
 * native ads pass through the base onShow reporting and cache eviction. Its show-success handling
 * counts shows only for interstitials and starts no preload, and closing an interstitial opens a
 * thanks page. Show gating is delegated to AdShowChecker.checkShowAllowed.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;

public class ExitScene extends AbstractScene {
    private static volatile ExitScene instance;

    /**
     * Double-checked creation on the volatile field, so the lock is taken only while the instance
     * is still null.
     */
    public static ExitScene getInstance() {
        if (null == instance) {
            synchronized (ExitScene.class) {
                if (null == instance) {
                    instance = new ExitScene();
                }
            }
        }
        return instance;
    }

    @Override
    public void onShowFailed(int serviceId, String msg) {
        // After the base failure handling, the exit page still opens without an ad, using the
        // current config (null when the config was missing or of the wrong type).
        super.onShowFailed(serviceId, msg);
        //展示失败时仍打开退出页
        AdLauncher.launchActivity(null, ExitNativeAdActivity.class, getCurrentConfig());
    }

    @Override
    public void onShow(BaseAd ad) {
        // Only native ads get the base reporting, cache eviction and block time; interstitials go
        // straight to the launch below.
        if (ad != null && ad instanceof IMediateNative) {
            super.onShow(ad);
        }
        if (ad instanceof IMediateInterstitial || ad instanceof IMediateNative) {
            AdLauncher.launchActivity(ad, ExitNativeAdActivity.class, getCurrentConfig());
        } else {
            if (ad != null) {
                SceneLogger.logSceneWarning("ad can not show,ad type is failure", getSceneName(), ad.getServiceId());
            }
            AdLauncher.launchActivity(null, ExitNativeAdActivity.class, getCurrentConfig());
        }
    }

    /**
     * Replaces the base version: it starts no background preload, and recordShow counts only
     * interstitials.
     */
    @Override
    public void onShowSuccess(BaseAd ad) {
        SceneLogger.logSceneDetail("ad is show success",
                getSceneName(), ad.getServiceId(), ad.getSdkName(), ad.getPlatform(), ad.getUnitId());
        //记录展示次数
        AdShowChecker.recordLastShowNum(ad);
        if (getListener() != null) {
            getListener().onSuccess(getSceneName(), ad.getServiceId());
        }
        if (ad instanceof IMediateInterstitial) {
            SdkContext.getInstance().getController().recordShow();
        }
    }

    @Override
    public void onShowClosed(BaseAd ad) {
        super.onShowClosed(ad);
        if (ad instanceof IMediateInterstitial) {
            ThanksActivity.launchFromBackground();
        }
    }

    /**
     * Forwards the exit to the status listener set by the last show call, if any.
     */
    public void exit() {
        if (getListener() != null) {
            getListener().onExit();
        }
    }

    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        return AdShowChecker.checkShowAllowed(configItem, getSceneName(), serviceId);
    }

    @Override
    public String getSceneName() {
        return "scene_exit";
    }
}
