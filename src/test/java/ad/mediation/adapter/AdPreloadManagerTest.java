package ad.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import b.a.ac.AdShowStatusListener;
import b.a.ac.GameAdapter;
import demo.MainActivity;
import testsupport.Wait;

/** Preloading as the example app starts it: priority list, networks tried in order, UnitAdCache. */
@RunWith(RobolectricTestRunner.class)
public class AdPreloadManagerTest {

    /**
     * The units every test waiting on UNITS expects to see cached.
     */
    private static final String[] UNITS = {"unit_transition", "unit_video", "unit_exit", "unit_box"};

    /**
     * Returns the SDK name of the ad that take() gives, or null when there is none.
     */
    private static String cached(String unit) {
        BaseAd ad = UnitAdCache.getInstance().take(unit);
        return ad == null ? null : ad.getSdkName();
    }

    private static void waitCached(String... units) {
        Wait.until("ads cached for " + Arrays.toString(units),
                () -> Arrays.stream(units).allMatch(unit -> cached(unit) != null));
    }

    private static void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    // a priority answer the priority server gave earlier (kept 8 hours), read before asking the server again
    private static void cachePriorityAnswer(String pidMapping) {
        // Stored under "evolvingland" and stamped with the current time, so it is read as a fresh
        // answer.
        PreferenceStore.putDefaultValue(RuntimeEnvironment.getApplication(), "evolvingland",
                new TimestampedValue(System.currentTimeMillis(), pidMapping).toString());
    }

    @Test
    public void initCachesTheFirstNetworkThatFillsAndAShownAdIsReplaced() {
        startGame();
        waitCached(UNITS);
        assertEquals("am_ins", cached("unit_transition")); // vungle_ins first: no module
        assertEquals("am_rvideo", cached("unit_video"));
        assertEquals("am_adnative", cached("unit_exit"));
        assertEquals("am_rvideo", cached("unit_box"));

        // The cached ad is kept before the show, so the wait below accepts only a different
        // instance. This proves that showing replaces it.
        BaseAd shown = UnitAdCache.getInstance().take("unit_transition");
        GameAdapter.getInstance().showTransitionsAd(null, 101);
        Wait.until("a new transition ad cached", () -> {
            BaseAd ad = UnitAdCache.getInstance().take("unit_transition");
            return ad != null && ad != shown;
        });
    }

    @Test
    public void preloadCallbackHearsEachCachedRewardedVideo() {
        List<String> heard = new ArrayList<>();
        GameAdapter.getInstance().setAdPreloadCallback(ids -> heard.add(Arrays.toString(ids)));
        waitCached(UNITS);
        // Compared as sets, so the order and any repeats of the callbacks do not matter. Only the
        // ids 102 and 104 may be heard.
        assertEquals(new HashSet<>(Arrays.asList("[102]", "[104]")), new HashSet<>(heard));
    }

    @Test
    public void aFailingNetworkPassesToTheNextInPriority() {
        // With AdMob failing, every unit that has a Facebook entry falls through to it.
        com.google.android.gms.ads.StandIn.setFail(true);
        waitCached("unit_transition", "unit_video", "unit_exit");
        assertEquals("fb_ins", cached("unit_transition"));
        assertEquals("fb_rvideo", cached("unit_video"));
        assertEquals("fb_sdk", cached("unit_exit"));
    }

    @Test
    public void allNetworksFailingEndsInTheScenesFailureWithTheErrorsLogged() {
        com.google.android.gms.ads.StandIn.setFail(true);
        com.facebook.ads.StandIn.setFail(true);
        // The failure is found in the log by the text "[101, 0, 0, 0] | adError".
        Wait.until("transition preload failed", () -> failures("[101, 0, 0, 0]") != null);
        String log = failures("[101, 0, 0, 0]");
        // The logged message must name every network that was tried, including vungle_ins, whose
        // adapter is not present.
        assertTrue(log, log.contains("not found vungle_ins adapter") && log.contains("am_ins") && log.contains("fb_ins"));

        List<String> heard = new ArrayList<>();
        GameAdapter.getInstance().showTransitionsAd(new AdShowStatusListener() {
            public void onSuccess(String channel, int slot) { heard.add("success"); }
            public void onFailure(String channel, int slot) { heard.add("failure " + channel + " " + slot); }
            public void onClose(String channel, int slot) { heard.add("close"); }
            public void onRewardedVideoCompleted(String channel, int slot) { heard.add("reward"); }
            public void onExit() { heard.add("exit"); }
        }, 101);
        Wait.until("the game hears", () -> !heard.isEmpty());
        // Exactly one callback: a failure with scene name scene_transitions and slot 101.
        assertEquals(Arrays.asList("failure scene_transitions 101"), heard);
    }

    private static String failures(String serviceIds) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(serviceIds + " | adError")) return item.msg;
        }
        return null;
    }

    @Test
    public void blockedSdkIsSkippedAndAUnitMissingFromThePriorityAnswerUsesTheEntranceStrategy() {
        // The answer puts am_ins before fb_ins for unit_transition but blocks am_ins, so fb_ins is
        // cached. unit_video is not in the answer, so it still gets am_rvideo.
        cachePriorityAnswer("{\"unit_transition\":{\"priority\":["
                + "{\"ad_type\":\"am_ins\",\"place_id\":\"ca-app-pub-3940256099942544/1033173712\"},"
                + "{\"ad_type\":\"fb_ins\",\"place_id\":\"IMG_16_9_APP_INSTALL#1\"}],\"blocked_sdks\":[\"am_ins\"]}}");
        waitCached("unit_transition", "unit_video");
        assertEquals("fb_ins", cached("unit_transition"));
        assertEquals("am_rvideo", cached("unit_video"));
    }

    @Test
    @Config(instrumentedPackages = "app.ad.adapter") // its load time on Robolectric's clock
    public void aDestroyedOrExpiredAdIsNotTakenFromTheCache() {
        waitCached(UNITS);
        // A taken ad that is destroyed must no longer be returned.
        UnitAdCache.getInstance().take("unit_exit").destroy();
        assertNull(cached("unit_exit"));
        // 61 minutes on the main looper clock make the transition ad too old to be taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertNull(cached("unit_transition"));
    }

    @Test
    public void aLoadWithNoAnswerIsLoadedAgainAfterTheLoadTimeout() {
        // ironSource is initialised by the first activity: before that, its interstitial load never answers
        cachePriorityAnswer("{\"unit_transition\":{\"priority\":[{\"ad_type\":\"iron_ins\",\"place_id\":\"DefaultInterstitial\"}]}}");
        waitCached("unit_video");
        assertNull(cached("unit_transition"));
        startGame();
        // The clock is moved 61 seconds past the unanswered load before loads are asked for again,
        // now that the first activity exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        AdPreloadManager.getInstance().loadAds();
        waitCached("unit_transition");
        assertEquals("iron_ins", cached("unit_transition"));
    }
}
