/*
 * Shows banner ads as a window overlay on the scene's current activity and can reload them on a
 * timer. getAds takes the candidate platforms for the configured bannerType. When an ad is ready,
 * onAdReady optionally wraps its view in a bordered frame, removes any overlay already on screen,
 * builds a fading overlay placed at the top or bottom, and shows it. It then posts
 * refreshRunnable, which calls start again after the interval. Closing the overlay notifies the ad
 * and cancels that pending refresh.
 */
package ad.mediation.adapter;

import android.animation.ObjectAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateBanner;

import com.star.R;

import java.util.Map;

public class BannerAdManager extends BaseScene {
    private AdOverlay bannerView;

    /**
     * A value of 0 places the banner at the top. Any other value, including the default 1, places
     * it at the bottom.
     */
    private int position = 1; //默认底部展示
    /**
     * Stays 0 until setBannerType is called, and it is passed to getPlatformsForType each time
     * getAds runs.
     */
    private int bannerType;

    /**
     * A single reused instance, so cancelRefresh can remove the exact callback that
     * scheduleRefresh posted.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshBanner();
        }
    };

    private static volatile BannerAdManager instance;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            synchronized (BannerAdManager.class) {
                if (instance == null) {
                    instance = new BannerAdManager();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, BaseAd> getAds() {
        return AdPlatformRegistry.create().getPlatformsForType(bannerType);
    }

    @Override
    public void onAdReady(final BaseAd ad) {
        super.onAdReady(ad);
        // The ad must expose a banner view and the scene must still be active. Otherwise it falls
        // through to the logging branch below.
        if (ad instanceof IMediateBanner && active) {
            ViewGroup contentView = ((IMediateBanner) ad).getContextView();

            if (contentView != null) {
                // add border
                if (ad instanceof FixedBannerAd || ad instanceof PopupBannerAd) {
                    // Fixed and popup banners get a border: the view is placed inside a frame with
                    // the banner background and 3dp of padding on every side.
                    FrameLayout pictureLayout = new FrameLayout(activity);
                    pictureLayout.setBackgroundResource(R.drawable.bg_banner_ad);
                    pictureLayout.setPadding(DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3), DensityUtil.dp2px(3));
                    pictureLayout.addView(contentView);
                    contentView = pictureLayout;
                }

                // The old overlay is dismissed before the new one is built, so two banner windows
                // never stay on screen at once.
                deactivate(); // remove current window

                bannerView = new AdOverlay.AdOverlayBuilder(activity).setContentView(contentView).setCallback(new GuideLayoutCallback() {

                    @Override
                    public ObjectAnimator createAnimator(View contentView) {
                        // The banner fades in from fully transparent to opaque over 500 ms.
                        final ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f);
                        animator.setDuration(500);
                        return animator;
                    }

                    @Override
                    public void configureLayoutParams(WindowManager.LayoutParams params) {
                        super.configureLayoutParams(params);
                        if (position == 0) {
                            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                        } else {
                            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                        }
                    }

                    @Override
                    public void onClose() {
                        // Cancelling the refresh here keeps a banner the user has closed from
                        // being reloaded by a refresh that was already posted.
                        super.onClose();
                        ad.onAdClosed();
                        cancelRefresh();
                    }
                })
                        .build();

                bannerView.show();
                // if banner need Refresh
                if (ad.getUnitConfig().getMaxLoadCount() > 0) {
                    scheduleRefresh(ad.getUnitConfig().getMaxLoadCount());
                }
            } else {
                logCannotShow(ad.getServiceId(), "ad banner view is null");
            }
        } else {
            // when activity close itself
            if (!active) {
                logCannotShow(ad.getServiceId(), "ad is self-closing");
            } else {
                logCannotShow(ad.getServiceId(), "ad type is failure");
            }
        }
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Clears the field after dismissing, so a second call does nothing.
        if (bannerView != null) {
            bannerView.dismiss();
            bannerView = null;
        }
    }

    private void scheduleRefresh(int interval) {
        // Converts seconds to milliseconds and runs the refresh on the main thread, where the
        // overlay views are touched.
        BusinessThreadExecutorProxy.runOnMainThread(refreshRunnable, interval * 1000);
    }

    private void cancelRefresh() {
        // Removes only the pending refresh. It does not dismiss the banner that is currently
        // shown.
        BusinessThreadExecutorProxy.removeMainThread(refreshRunnable);
    }


    @Override
    public AdResult checkSwitch(SceneAdConfig.SceneAdConfigItem adConfig, int serviceId) {
        // The base class checks run first, and a failure from them is returned unchanged.
        AdResult adResult = super.checkSwitch(adConfig, serviceId);
        if (!adResult.isSuccess()) {
            return adResult;
        }
        //检验是否是付费用户
        if (adResult.isSuccess() && SdkContext.getInstance().getController().isPaidUser() && adConfig.isAdPaid()) {
            return new AdResult("ad_paid");
        }

        return new AdResult();
    }

    private void refreshBanner() {
        // Restarts the scene with the serviceId and activity it already holds.
        start(serviceId, activity);//重新直接显示广告
    }

    /**
     * Read when the overlay callback sets its layout gravity, so the change affects overlays
     * configured after this call.
     */
    public void setPosition(int position){
        this.position = position;
    }
    public void setBannerType(int bannerType){
        this.bannerType = bannerType;
    }

    @Override
    public String getSceneName() {
        return "scene_banner";
    }
}
