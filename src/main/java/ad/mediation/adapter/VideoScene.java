/*
 * Shows video ads for the video scene: onShow calls showAd on ads that implement IMediateVideo and
 * reports any other type as a failed show. The show check is the generic one, with no interval
 * rule added.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateVideo;

public class VideoScene extends AbstractScene {
    private static volatile VideoScene instance;

    public static VideoScene getInstance() {
        if (null == instance) {
            synchronized (VideoScene.class) {
                if (null == instance) {
                    instance = new VideoScene();
                }
            }
        }
        return instance;
    }

    @Override
    public void onShow(BaseAd ad) {
        super.onShow(ad);
        if (ad instanceof IMediateVideo) {
            ((IMediateVideo) ad).showAd();
        } else {
            // Non-video ads end here as failures, so they never reach showAd.
            onShowFailed(ad.getServiceId(), "ad type is failure");
        }
    }

    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        return AdShowChecker.checkShowAllowed(configItem, getSceneName(), serviceId);
    }

    @Override
    public String getSceneName() {
        return "scene_video";
    }
}
