/*
 * Shows a native ad as a centered overlay that fades in over the current activity for the pause
 * scene. Each start records a trigger attempt; when an ad is ready, onAdReady picks a binder by
 * SDK name, asks the ad for its view, builds an AdOverlay and shows it. The active flag shared
 * with BaseScene gates this: deactivate clears it and dismisses any overlay, and it runs on click,
 * close, a view click and just before a new overlay is built, so later ready ads are dropped with
 * a log entry.
 */
package ad.mediation.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import b.a.ab.IAdNativeView;
import b.a.ab.IMediateNative;

import java.util.Map;

public class PauseScene extends BaseScene implements View.OnClickListener {
    private static volatile PauseScene instance;

    /**
     * The overlay on screen, or null; deactivate dismisses and clears it, and onAdReady sets it
     * again.
     */
    private AdOverlay overlay;

    public static PauseScene getInstance() {
        if (null == instance) {
            synchronized (PauseScene.class) {
                if (null == instance) {
                    instance = new PauseScene();
                }
            }
        }
        return instance;
    }

    @Override
    public void start(int serviceId, Activity activity) {
        super.start(serviceId, activity);
        //记录尝试次数
        AdShowChecker.recordTriggerNum(serviceId);
    }

    @Override
    public Map<String, BaseAd> getAds() {
        return AdPlatformRegistry.create().getHomePlatforms();
    }

    @Override
    public void onAdImpression(BaseAd ad) {
        super.onAdImpression(ad);
        //记录展示次数
        AdShowChecker.recordLastShowNum(ad);
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        super.onAdClicked(ad);
        deactivate();
    }

    @Override
    public void onAdClosed(BaseAd ad) {
        super.onAdClosed(ad);
        deactivate();
    }

    @Override
    public void onAdReady(BaseAd ad) {
        super.onAdReady(ad);
        // The order of the checks decides the logged reason: an inactive scene always reports "ad
        // is self-closing", and a non-native ad reports "ad type is failure" only while the scene
        // is active.
        if (!(ad instanceof IMediateNative) || !active) {
            logCannotShow(ad.getServiceId(), active ? "ad type is failure" : "ad is self-closing");
            return;
        }
        // createNativeView returns null for SDK names it does not know, and that null is passed on
        // to getContextView unchanged.
        ViewGroup mediateAdView = ((IMediateNative) ad).getContextView(createNativeView(ad));
        if (mediateAdView == null) {
            logCannotShow(ad.getServiceId(), "ad native view is null");
            return;
        }
        // Deactivating before building the overlay dismisses any earlier one and clears active, so
        // one start shows at most one overlay.
        deactivate();
        overlay = new AdOverlay.AdOverlayBuilder(activity)
                .setContentView(mediateAdView)
                .setCallback(new GuideLayoutCallback() {
                    @Override
                    public ObjectAnimator createAnimator(View v) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
                        animator.setDuration(500L);
                        return animator;
                    }

                    @Override
                    public void configureLayoutParams(WindowManager.LayoutParams layoutParams) {
                        super.configureLayoutParams(layoutParams);
                        layoutParams.gravity = Gravity.CENTER;
                        // Orientation is read when the layout params are built, not when the scene
                        // started.
                        int orientation = activity.getResources().getConfiguration().orientation;
                        //根据屏幕方向调整宽高比
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Portrait example: a 1080 px wide screen gives width (int)(1080 *
                            // 0.833) = 899 and height 899 * 258 / 302 = 768.
                            layoutParams.width = (int) (ScreenUtil.getScreenWidth() * 0.833);
                            layoutParams.height = layoutParams.width * 258 / 302;
                        } else {
                            // Landscape example: a 1080 px high screen gives height 864 and width
                            // 864 * 339 / 290 = 1009, with integer division truncating.
                            layoutParams.height = (int) (ScreenUtil.getScreenHeight() * 0.8);
                            layoutParams.width = layoutParams.height * 339 / 290;
                        }
                    }

                    @Override
                    public void onClose() {
                        super.onClose();
                        // Closing the overlay also tells the ad itself that it closed.
                        ad.onAdClosed();
                    }
                }).build();
        overlay.show();
    }

    private IAdNativeView createNativeView(BaseAd ad) {
        IAdNativeView adNativeView = null;
        // Only "am_adnative" and "fb_sdk" get a binder; any other SDK name leaves the view null.
        switch (ad.getSdkName()) {
            case "am_adnative":
                adNativeView = new PauseAdmobBinder(this);
                break;
            case "fb_sdk":
                adNativeView = new PauseFacebookBinder(this);
                break;
        }
        return adNativeView;
    }

    @Override
    public void deactivate() {
        super.deactivate();
        if (overlay != null) {
            overlay.dismiss();
            overlay = null;
        }
    }

    @Override
    public void onClick(View view) {
        // A click on any view using this listener closes the overlay through deactivate.
        deactivate();
    }

    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem configItem, int serviceId) {
        return AdShowChecker.checkShowAllowed(configItem, getSceneName(), serviceId);
    }

    @Override
    public String getSceneName() {
        return "scene_pause";
    }
}
