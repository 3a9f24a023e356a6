/*
 * Checks that each ad network module loads, shows and, when tapped, reports its status events to
 * the listener in the expected order. loadAndShow attaches a recording listener and a load
 * callback, then loads the placement. It waits for exactly one "loaded" entry. It then shows the
 * ad full screen, or adds its view to the activity and clicks it. The main looper is drained
 * before and after the tap so that posted callbacks land in the shared events list. heard builds
 * the expected list, and each test compares the two lists, one module at a time.
 */
package ad.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.star.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ad.adapter.AdMobRewardedVideoAdapter;
import b.a.ab.AdError;
import b.a.ab.AdSize;
import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;
import demo.MainActivity;
import testsupport.Wait;

/**
 * Each network module, reached through its ad class as ThirdPartyLoader and the scenes use it: it loads, shows, and
 * its impression, click, reward and close reach the AdStatusListener through BaseAd.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkAdsTest {

    /**
     * Written by both the status listener and the load callback; loadAndShow clears it twice, so
     * the list it returns holds only the events that follow the load.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    /**
     * Only impression, click, close and reward are recorded, each prefixed with the SDK name so
     * that one list can be compared with heard(...); opened, loaded, failed and left-application
     * calls are ignored.
     */
    private final AdStatusListener listener = new AdStatusListener() {
        public void onAdOpened(BaseAd a) { }
        public void onAdLoaded(BaseAd a, List<AdLoadFailure> failures) { }
        public void onAdFailed(List<AdLoadFailure> errors) { }
        public void onAdImpression(BaseAd a) { events.add(a.getSdkName() + " impression"); }
        public void onAdClicked(BaseAd a) { events.add(a.getSdkName() + " click"); }
        public void onAdClosed(BaseAd a) { events.add(a.getSdkName() + " close"); }
        public void onAdLeftApplication(BaseAd a) { }
        public void onRewardedVideoCompleted(BaseAd a) { events.add(a.getSdkName() + " reward"); }
    };

    /**
     * A fresh activity for each test; loadAndShow loads with its application context and adds
     * banner and native views to it.
     */
    @Before
    public void startGame() {
        // the first activity initialises ironSource and Unity Ads
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Loads as ThirdPartyLoader does, shows as the scenes do, taps the ad; the events heard, in order. */
    private List<String> loadAndShow(BaseAd ad, String placeId, Runnable tap) {
        events.clear();
        ad.setStatusListener(listener);
        // An error is recorded as "<adType> error <message>", so a failed load makes the assertion
        // below fail with the message visible rather than only waiting.
        ad.setLoadCallback(new BaseAd.ThirdPartyAdCallback() {
            public void onAdLoaded(BaseAd a) { events.add(a.getSdkName() + " loaded"); }
            public void onAdError(String placementId, String unitId, String placeId, String adType, AdError error, int... ids) {
                events.add(adType + " error " + error.getErrorMsg());
            }
        });
        ad.setUnitId("unit_test");
        ad.setUnitConfig(new AdUnitConfig());
        ad.loadAd(activity.getApplicationContext(), placeId);
        // Any first entry ends the wait, loaded or error; the assertion after it then demands
        // exactly one loaded entry.
        Wait.until(ad.getSdkName() + " loaded", () -> !events.isEmpty());
        assertEquals(Arrays.asList(ad.getSdkName() + " loaded"), events);
        assertTrue(ad.isValid());
        // Cleared so the returned list starts with what the show produces.
        events.clear();
        // Interstitials and videos show themselves and are tapped with the runnable passed in;
        // anything else is handled as a banner or a native ad.
        if (ad instanceof IMediateInterstitial) {
            ((IMediateInterstitial) ad).showAd();
        } else if (ad instanceof IMediateVideo) {
            ((IMediateVideo) ad).showAd();
        } else {
            // A native view needs a binder: an SDK name starting with "am_" gets PauseAdmobBinder,
            // any other gets PauseFacebookBinder, both built with null.
            ViewGroup view = ad instanceof IMediateBanner ? ((IMediateBanner) ad).getContextView()
                    : ((IMediateNative) ad).getContextView(ad.getSdkName().startsWith("am_")
                    ? new PauseAdmobBinder(null) : new PauseFacebookBinder(null));
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
            activity.addContentView(view, new ViewGroup.LayoutParams(-1, -2));
            View cta = view.findViewById(R.id.native_ad_call_to_action);
            // The passed tap is replaced: the call-to-action button is clicked if the layout has
            // one, otherwise the whole view, which is why callers pass null for banners and
            // natives.
            tap = (cta == null ? view : cta)::performClick;
        }
        // Idling before the tap lets the show post its impression first, keeping impression ahead
        // of click in the list.
        shadowOf(Looper.getMainLooper()).idle();
        if (tap != null) tap.run();
        // Five seconds of looper time let delayed callbacks such as reward and close arrive before
        // the list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return events;
    }

    /**
     * Example: heard("am_ban", "impression", "click") gives ["am_ban impression", "am_ban click"].
     */
    private static List<String> heard(String sdk, String... events) {
        List<String> list = new ArrayList<>();
        for (String event : events) list.add(sdk + " " + event);
        return list;
    }

    @Test
    public void adMob() {
        // The click is used for the interstitial and the rewarded video only; native and banner
        // get null because loadAndShow clicks their view itself.
        Runnable tap = com.google.android.gms.ads.StandIn::click;
        assertEquals(heard("am_ins", "impression", "click", "close"),
                loadAndShow(new AdMobInterstitialAd(), "ca-app-pub-3940256099942544/1033173712", tap));
        assertEquals(heard("am_rvideo", "impression", "click", "reward", "close"),
                loadAndShow(new AdMobRewardedVideoAd(), "ca-app-pub-3940256099942544/5224354917", tap));
        assertEquals(heard("am_adnative", "impression", "click"),
                loadAndShow(new AdMobNativeAd(), "ca-app-pub-3940256099942544/2247696110", null));
        assertEquals(heard("am_ban", "impression", "click"),
                loadAndShow(new SizedBannerAd(new AdSize(320, 50)), "ca-app-pub-3940256099942544/6300978111", null));
    }

    @Test
    public void adMobVideoShownWhileLoadingLoadsAgain() {
        // The first rewarded video is shown through the adapter singleton while its load is still
        // pending; a second module must afterwards still load and play to the end. With no tap, no
        // click is expected.
        AdMobRewardedVideoAd loading = new AdMobRewardedVideoAd();
        loading.setUnitConfig(new AdUnitConfig());
        loading.loadAd(activity.getApplicationContext(), "ca-app-pub-3940256099942544/5224354917");
        // runOneTask runs just the next queued task, so the load is started but has not answered.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the module starts loading
        AdMobRewardedVideoAdapter.getInstance().showAd(loading); // and is asked to show before the load answers
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard("am_rvideo", "impression", "reward", "close"),
                loadAndShow(new AdMobRewardedVideoAd(), "ca-app-pub-3940256099942544/5224354917", null));
    }

    @Test
    public void facebook() {
        Runnable tap = com.facebook.ads.StandIn::click;
        assertEquals(heard("fb_ins", "impression", "click", "close"),
                loadAndShow(new FacebookInterstitialAd(), "IMG_16_9_APP_INSTALL#1", tap));
        assertEquals(heard("fb_rvideo", "impression", "click", "reward", "close"),
                loadAndShow(new FacebookRewardedVideoAd(), "VID_HD_16_9_15S_APP_INSTALL#2", tap));
        // Both constructor arguments, 0 and 1, are checked, and each reports under "fb_sdk".
        assertEquals(heard("fb_sdk", "impression", "click"), loadAndShow(new FacebookNativeAd(0), "IMG_16_9_APP_INSTALL#3", null));
        assertEquals(heard("fb_sdk", "impression", "click"), loadAndShow(new FacebookNativeAd(1), "IMG_16_9_APP_INSTALL#4", null));
        assertEquals(heard("fb_ban", "impression", "click"),
                loadAndShow(new FixedBannerAd(new AdSize(320, 50)), "IMG_16_9_APP_INSTALL#5", null));
    }

    @Test
    public void ironSource() {
        Runnable tap = com.ironsource.mediationsdk.StandIn::click;
        assertEquals(heard("iron_ins", "impression", "click", "close"),
                loadAndShow(new IronSourceInterstitialAdapter(), "DefaultInterstitial", tap));
        assertEquals(heard("iron_rvideo", "impression", "click", "reward", "close"),
                loadAndShow(new IronSourceRewardedVideoAdapter(), "DefaultRewardedVideo", tap));
    }

    @Test
    public void unity() {
        // No tap is passed, so the expected list has no click.
        assertEquals(heard("unity_rvideo", "impression", "reward", "close"),
                loadAndShow(new UnityRewardedVideoAdapter(), "rewardedVideo", null));
        // the video fails while playing: closed, no reward
        assertEquals(heard("unity_rvideo", "impression", "close"),
                loadAndShow(new UnityRewardedVideoAdapter(), "rewardedVideo", () -> com.unity3d.ads.StandIn.setFail(true)));
    }
}
