/*
 * Gives game code one singleton facade over four managers. Ad display calls (transition, rewarded
 * video, exit, pause, banner, treasure box) go to AdDisplayManager, guide overlay calls go to
 * GuideManager, the preload callback goes to AdPreloadManager, and sharing calls go to
 * ShareManager. Every method looks up the target manager's singleton on each call and delegates
 * with its arguments unchanged, so any state, call order or threading rules belong to those
 * managers. shareActivityResult is the hook that hands an Activity's onActivityResult values on to
 * ShareManager.
 */
package b.a.ac;

import android.app.Activity;
import android.content.Intent;

import ad.mediation.adapter.AdDisplayManager;
import ad.mediation.adapter.AdPreloadManager;
import ad.mediation.adapter.GuideManager;
import ad.mediation.adapter.ShareManager;
import b.a.ab.FacebookShareCallback;
import b.a.ab.FacebookShareLinkContent;
import b.a.ab.FacebookSharePhoto;

public class GameAdapter {
    private static volatile GameAdapter instance;

    /**
     * Double-checked lazy creation, as in GameAdLib: the volatile field plus the second null check
     * inside the lock give one shared instance across threads.
     */
    public static GameAdapter getInstance() {

        if (instance == null) {
            synchronized (GameAdapter.class) {
                if (instance == null) instance = new GameAdapter();
            }
        }

        return instance;
    }


    public void showTransitionsAd(final AdShowStatusListener statusListener,
                                  int slot) {
        AdDisplayManager.getInstance().showTransitionAd(statusListener, slot);
    }

    public void showRewardedVideoAd(AdShowStatusListener statusListener,
                                    int slot) {
        AdDisplayManager.getInstance().showRewardedVideoAd(statusListener, slot);
    }

    public void showExitAd(AdShowStatusListener statusListener, int slot) {
        AdDisplayManager.getInstance().showExitAd(statusListener, slot);
    }

    /**
     * Delegates to updateBanner rather than a separate show method. hideBannerAd is the matching
     * call that removes the banner.
     */
    public void showBannerAd(int serviceId, int showType, int position, Activity activity) {
        AdDisplayManager.getInstance().updateBanner(serviceId, showType, position, activity);
    }

    public void hideBannerAd() {
        AdDisplayManager.getInstance().hideBanner();
    }

    public void showPauseAd(int serviceId, Activity activity) {
        AdDisplayManager.getInstance().showPauseAd(serviceId, activity);
    }

    public void hidePauseAd() {
        AdDisplayManager.getInstance().hidePauseAd();
    }

    /**
     * The varargs slots reach initTreasureBox as an int array. Calling with no slots passes an
     * empty array, not null; calling with slots 1 and 2 passes {1, 2}.
     */
    public void initTreasureBox(AlarmListener listener, int... slot) {
        AdDisplayManager.getInstance().initTreasureBox(listener, slot);
    }

    public void showTreasureBox(AdShowStatusListener statusListener, int slot) {
        AdDisplayManager.getInstance().showTreasureBox(statusListener, slot);
    }

    public boolean isTreasureBoxAvailable(int slot) {
        return AdDisplayManager.getInstance().isTreasureBoxAvailable(slot);
    }

    public boolean isRewardedVideoAvailable(int slot) {
        return AdDisplayManager.getInstance().isRewardedVideoAvailable(slot);
    }

    /**
     * Java picks between the two showAppGuide overloads by argument type. Float arguments go to
     * showWithRatio, while int arguments go to the pixel-size show below. A call written as
     * showAppGuide(activity, 1, 1) therefore takes the pixel path; pass 1f to reach this one.
     */
    public void showAppGuide(Activity activity, float ratioWidth, float ratioHeight) {
        GuideManager.getInstance().showWithRatio(activity, ratioWidth, ratioHeight);
    }

    public void showAppGuide(Activity activity, int widthPx, int heightPx) {
        GuideManager.getInstance().show(activity, widthPx, heightPx);
    }

    public void hideAppGuide() {
        GuideManager.getInstance().dismiss();
    }

    /**
     * Returns whatever array GuideManager.getSize gives back, as is; the float variant below does
     * the same with getRatio.
     */
    public int[] getAppGuideSizePx() {
        return GuideManager.getInstance().getSize();
    }

    public float[] getAppGuideSizePercent() {
        return GuideManager.getInstance().getRatio();
    }

    public void setAdPreloadCallback(AdPreloadCallback callback) {
        AdPreloadManager.getInstance().setPreloadCallback(callback);
    }

    public void shareInit(Activity activity) {
        ShareManager.getInstance().initFacebook(activity);
    }

    public void shareActivityResult(int requestCode, int resultCode, Intent data) {
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void shareLinkContent(FacebookShareLinkContent linkContent, FacebookShareCallback shareCallback) {
        ShareManager.getInstance().shareLink(linkContent, shareCallback);
    }

    public void sharePhotoContent(FacebookSharePhoto sharePhoto, FacebookShareCallback shareCallback) {
        ShareManager.getInstance().sharePhoto(sharePhoto, shareCallback);
    }
}
