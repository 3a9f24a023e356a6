/*
 * Shows native or interstitial ads between screens by launching them in NativeAdActivity through
 * AdLauncher, and it allows reloads. Its show check adds a time-interval rule on top of the
 * generic one. Each successful show records its time, which the next check's interval test then
 * reads.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;

public class TransitionScene extends AbstractScene {
    private static volatile TransitionScene instance;

    public static TransitionScene getInstance() {
        if (null == instance) {
            synchronized (TransitionScene.class) {
                if (null == instance) {
                    instance = new TransitionScene();
                }
            }
        }
        return instance;
    }

    @Override
    public void onShow(BaseAd ad) {
        super.onShow(ad);
        if (ad instanceof IMediateNative || ad instanceof IMediateInterstitial) {
            // The launcher gets the unit's max load count and the config's admobInsLoading, which
            // is 0 when the key is missing.
            AdLauncher.launchAd(ad, ad.getUnitConfig().getMaxLoadCount(),
                    getCurrentConfig().getAdmobInsLoading(), NativeAdActivity.class);
        } else {
            // Any other ad type is reported as a failed show rather than launched.
            onShowFailed(ad.getServiceId(), "ad type is failure");
        }
    }

    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        AdResult result = AdShowChecker.checkShowAllowed(configItem, getSceneName(), serviceId);
        if (!result.isSuccess()) {
            return result;
        }
        //广告展示时间间隔
        boolean inTransitionInterval = AdShowChecker.isInTransitionInterval(configItem, getSceneName(), serviceId);
        // Outside the interval the reason-free result is returned; inside it, the result carries
        // the reason "game_interval_time".
        if (!inTransitionInterval)
            return new AdResult();
        return new AdResult("game_interval_time");
    }

    @Override
    public void onShowSuccess(BaseAd ad) {
        super.onShowSuccess(ad);
        //记录展示时间
        AdShowChecker.recordTransitionShowTime(ad);
    }

    @Override
    public boolean allowReload() {
        return true;
    }

    @Override
    public String getSceneName() {
        return "scene_transitions";
    }
}
