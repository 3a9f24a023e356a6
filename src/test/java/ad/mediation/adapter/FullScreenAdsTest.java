package ad.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.star.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import b.a.ac.AdShowStatusListener;
import b.a.ac.AlarmListener;
import b.a.ac.GameAdLib;
import b.a.ac.GameAdapter;
import demo.MainActivity;
import standin.StandInServer;
import testsupport.TestApp;
import testsupport.Wait;

/** Transition, rewarded video, exit and treasure box, as the example game calls them. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenAdsTest {
    private final GameAdapter game = GameAdapter.getInstance();
    /**
     * Callbacks in the order they arrive, shared by every show in a test.
     */
    private final List<String> heard = new ArrayList<>();
    private final AdShowStatusListener listener = new AdShowStatusListener() {
        public void onSuccess(String scene, int slot) { heard.add("success " + scene + " " + slot); }
        public void onFailure(String scene, int slot) { heard.add("failure " + scene + " " + slot); }
        public void onClose(String scene, int slot) { heard.add("close " + scene + " " + slot); }
        public void onRewardedVideoCompleted(String scene, int slot) { heard.add("reward " + scene + " " + slot); }
        public void onExit() { heard.add("exit"); }
    };
    /**
     * Set only by serveChangedStrategy and stopped after each test.
     */
    private StandInServer changedServer;

    @Before
    public void startGame() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Every test starts only once all four units have a cached ad.
        Wait.until("ads preloaded", () -> {
            for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
                if (UnitAdCache.getInstance().take(unit) == null) return false;
            }
            return true;
        });
    }

    @After
    public void stopChangedServer() {
        if (changedServer != null) changedServer.stop();
    }

    @Test
    public void transitionShowsInterstitial() {
        game.showTransitionsAd(listener, 101);
        // The success arrives within the first second, and the close arrives after five more
        // seconds.
        idle(1);
        assertEquals(Arrays.asList("success scene_transitions 101"), heard);
        idle(5);
        assertEquals(Arrays.asList("success scene_transitions 101", "close scene_transitions 101"), heard);
    }

    @Test
    public void transitionShowsNativeInNativeAdActivityForShowTime() throws Exception {
        // test-only data: the transition service takes the exit unit, whose priority gives an AdMob native
        serveChangedStrategy(() -> "unit_exit".equals(config(101).getGameId()), "101", "unit_transition", "unit_exit");
        game.showTransitionsAd(listener, 101);
        idle(1);
        Intent intent = nextActivity(NativeAdActivity.class);
        // The page gets a show time of 5 seconds: one second after setup it is showing, and four
        // seconds later it is finishing.
        assertEquals(5, intent.getIntExtra("intent_ad_show_time_key", 0));
        ActivityController<NativeAdActivity> page = Robolectric.buildActivity(NativeAdActivity.class, intent).setup();
        idle(1);
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildCount());
        assertEquals(Arrays.asList("success scene_transitions 101"), heard);
        idle(4);
        assertTrue(page.get().isFinishing());
        // The close is heard only once the page is destroyed, not when it starts finishing.
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("success scene_transitions 101", "close scene_transitions 101"), heard);
    }

    @Test
    public void transitionWithoutCachedAdReloadsOrFails() {
        game.showTransitionsAd(listener, 101);
        game.showTransitionsAd(listener, 101); // nothing cached: reloaded and shown, while the first show preloads
        Wait.until("both shown", () -> heard.size() == 2);
        assertEquals(Arrays.asList("success scene_transitions 101", "success scene_transitions 101"), heard);
        idle(6);
        Wait.until("preloaded again", () -> UnitAdCache.getInstance().take("unit_transition") != null);
        heard.clear();
        // With both networks failing, the first show still uses the ad preloaded before, and the
        // second finds nothing and fails to reload.
        com.google.android.gms.ads.StandIn.setFail(true);
        com.facebook.ads.StandIn.setFail(true);
        game.showTransitionsAd(listener, 101);
        game.showTransitionsAd(listener, 101);
        Wait.until("reload failed", () -> heard.contains("failure scene_transitions 101"));
        assertEquals(Arrays.asList("success scene_transitions 101", "failure scene_transitions 101"), heard);
    }

    @Test
    public void rewardedVideoRewardsAndIsAvailableOnlyWhenReady() {
        assertTrue(game.isRewardedVideoAvailable(102));
        game.showRewardedVideoAd(listener, 102);
        idle(1);
        // The video is unavailable while it is showing, and becomes available again only after the
        // reload that follows the close.
        assertFalse(game.isRewardedVideoAvailable(102));
        idle(5);
        assertEquals(Arrays.asList("success scene_video 102", "reward scene_video 102", "close scene_video 102"), heard);
        Wait.until("video reloaded after close", () -> game.isRewardedVideoAvailable(102));
    }

    @Test
    public void exitPageOpensWithAdThenWithoutAndLeavingExits() {
        game.showExitAd(listener, 103);
        idle(1);
        ActivityController<ExitNativeAdActivity> page = openExitPage();
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildCount());
        page.get().findViewById(R.id.btn_exit).performClick();
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("success scene_exit 103", "exit", "close scene_exit 103"), heard);

        heard.clear();
        game.showExitAd(listener, 103); // the exit ad was used: none ready
        idle(1);
        page = openExitPage();
        assertEquals(0, ((ViewGroup) page.get().findViewById(R.id.ad_container)).getChildCount());
        page.get().findViewById(R.id.btn_exit).performClick();
        assertEquals(Arrays.asList("failure scene_exit 103", "exit"), heard);
        // The second exit show was refused for an empty cache.
        assertRefused(103, "ad_cache_null");
    }

    @Test
    public void treasureBoxCountsDownShowsVideoAndCountsDownAgain() {
        List<Integer> timeUps = new ArrayList<>();
        game.initTreasureBox(new AlarmListener() {
            public void timeUp(int slot) { timeUps.add(slot); }
        }, 104);
        idle(1);
        fireAlarmDueIn(60); // game_firstshowtime 1 minute
        Wait.until("time up", () -> timeUps.size() == 1);
        assertTrue(game.isTreasureBoxAvailable(104));
        game.showTreasureBox(listener, 104);
        idle(6);
        assertEquals(Arrays.asList("success scene_box 104", "reward scene_box 104", "close scene_box 104"), heard);
        // After the box's video closes, the next alarm is set by the interval time instead of the
        // first show time.
        fireAlarmDueIn(180); // game_intervaltime 3 minutes
        Wait.until("time up again", () -> timeUps.size() == 2);
        assertEquals(Arrays.asList(104, 104), timeUps);
    }

    @Test
    public void rulesOfTheExampleData() {
        game.showTransitionsAd(listener, 999); // no strategy for this slot
        GameAdLib.getInstance().setPayingUse(true);
        game.showTransitionsAd(listener, 101); // ad_paid 0: no ads for paying users
        game.showRewardedVideoAd(listener, 102); // ad_paid 1: paying users still see videos
        game.showRewardedVideoAd(listener, 102);
        idle(1);
        assertEquals(Arrays.asList("failure scene_transitions 999", "failure scene_transitions 101",
                "failure scene_video 102", "success scene_video 102"), heard);
        // Each refused slot reports its own code: 999 has no config, 101 is refused for paying
        // users, and 102's second show found no cached video.
        assertRefused(999, "config_null");
        assertRefused(101, "ad_paid");
        assertRefused(102, "ad_cache_null");
    }

    @Test
    public void treasureBoxWithoutConfigFails() throws Exception {
        game.initTreasureBox(slot -> { }, 104);
        idle(1);
        // test-only data: the treasure box's plan holds no config
        serveChangedStrategy(() -> StrategyCache.getInstance().getStrategy(104).getFirstConfig() == null,
                "104", "\"configs\"", "\"no_configs\"");
        game.showTreasureBox(listener, 104);
        idle(1);
        assertEquals(Arrays.asList("failure scene_box 104"), heard);
        assertRefused(104, "config_null");
    }

    @Test
    public void switchFirstShowIntervalAndIntervalTime() throws Exception {
        // test-only data: transition first show 2, interval 1, interval time 60 s; video and treasure box switched off
        serveChangedStrategy(() -> config(101).getFirstShow() == 2 && !config(102).isSwitchOn() && !config(104).isSwitchOn(),
                "101", "\"game_firstshow\": 1", "\"game_firstshow\": 2",
                "101", "\"game_interval\": 0", "\"game_interval\": 1",
                "101", "\"game_intervaltime\": 0", "\"game_intervaltime\": 60",
                "102", "\"game_switch\": 1", "\"game_switch\": 0",
                "104", "\"game_switch\": 1", "\"game_switch\": 0");
        assertFalse(game.isRewardedVideoAvailable(102));
        game.showRewardedVideoAd(listener, 102);
        game.showTreasureBox(listener, 104);
        idle(1);
        // Of the four shows, only the second succeeds. The other three are refused, one each for
        // first_show, game_interval and game_interval_time.
        for (int i = 0; i < 4; i++) {
            game.showTransitionsAd(listener, 101);
            idle(6);
            // Waiting for the preload after each show means a refusal cannot come from an empty
            // cache.
            Wait.until("transition preloaded", () -> UnitAdCache.getInstance().take("unit_transition") != null);
        }
        assertEquals(Arrays.asList("failure scene_video 102", "failure scene_box 104", "failure scene_transitions 101",
                "success scene_transitions 101", "close scene_transitions 101", "failure scene_transitions 101",
                "failure scene_transitions 101"), heard);
        assertRefused(102, "ad_switch");
        assertRefused(104, "ad_switch");
        assertRefused(101, "first_show", "game_interval", "game_interval_time");
    }

    private static void idle(int seconds) {
        // Moves the Robolectric main looper clock forward and runs the tasks that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static SceneAdConfig.SceneAdConfigItem config(int serviceId) {
        // The cast assumes that the first config of a scene strategy is a SceneAdConfigItem.
        return (SceneAdConfig.SceneAdConfigItem) StrategyCache.getInstance().getStrategy(serviceId).getFirstConfig();
    }

    private static Intent nextActivity(Class<?> type) {
        // Pops the next activity the application started and asserts its class.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ActivityController<ExitNativeAdActivity> openExitPage() {
        ActivityController<ExitNativeAdActivity> page =
                Robolectric.buildActivity(ExitNativeAdActivity.class, nextActivity(ExitNativeAdActivity.class)).setup();
        idle(1);
        return page;
    }

    /** The statistics server hears, for this slot, these codes (in any order) of shows that the strategy refused. */
    private static void assertRefused(int serviceId, String... codes) {
        List<String> expected = new ArrayList<>(Arrays.asList(codes));
        // Sorted so that comparing with the sorted refusals ignores order.
        Collections.sort(expected);
        try {
            Wait.until("refusals " + expected, () -> refusals(serviceId).equals(expected));
        } catch (AssertionError timedOut) {
            // On a timeout the lists are compared once more, so the failure message shows both of
            // them.
            assertEquals(expected, refusals(serviceId));
        }
    }

    private static List<String> refusals(int serviceId) {
        List<String> codes = new ArrayList<>();
        for (Map<String, String> event : TestApp.SERVER.getEvents()) {
            // A refusal event has ad_event "7" and sdk_name "0", carries the slot in "language"
            // and the code in "app_key". For example, slot 101 refused for paying users gives
            // language "101" and app_key "ad_paid".
            if ("7".equals(event.get("ad_event")) && "0".equals(event.get("sdk_name"))
                    && String.valueOf(serviceId).equals(event.get("language"))) {
                codes.add(event.get("app_key"));
            }
        }
        Collections.sort(codes);
        return codes;
    }

    private static void fireAlarmDueIn(int seconds) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService("alarm"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        long dueIn = alarm.getTriggerAtMs() - System.currentTimeMillis();
        // Accepts an alarm due in the last ten seconds before the given time. For seconds 60,
        // dueIn must be over 50000 ms and at most 60000 ms.
        assertTrue("alarm due in " + dueIn + " ms", dueIn > (seconds - 10) * 1000L && dueIn <= seconds * 1000L);
        alarms.fireAlarm(alarm);
    }

    /**
     * Test-only data, through the server: a second stand-in server serves the strategy files with the given
     * (service, text, replacement) changes; the app is pointed at it, forgets the strategies it cached, and reloads them.
     */
    private void serveChangedStrategy(BooleanSupplier changed, String... changes) throws Exception {
        // The edited copy lives in a fresh temporary directory, so the files in stubs/server stay
        // untouched.
        File dir = Files.createTempDirectory("standin").toFile();
        File strategies = new File(dir, "strategy");
        strategies.mkdirs();
        for (File file : new File("stubs/server/standin/data/strategy").listFiles()) {
            Files.copy(file.toPath(), new File(strategies, file.getName()).toPath());
        }
        // The changes come in triples. For example, ("101", "\"game_switch\": 1",
        // "\"game_switch\": 0") edits service_101.json, and replace() changes every match in the
        // file.
        for (int i = 0; i < changes.length; i += 3) {
            File file = new File(strategies, "service_" + changes[i] + ".json");
            Files.write(file.toPath(), new String(Files.readAllBytes(file.toPath()), "UTF-8")
                    .replace(changes[i + 1], changes[i + 2]).getBytes("UTF-8"));
        }
        changedServer = new StandInServer(dir);
        // The app is pointed at whatever port getPort reports after this start.
        changedServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        // The SERVER_URL meta-data is rewritten in Robolectric's package info, so later strategy
        // requests go to the changed server.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("ad.mediation.SERVER_URL", "http://localhost:" + changedServer.getPort() + "/");
        // Clearing the stored strategies keeps them from being reused instead of fetched again.
        app.getSharedPreferences("pref_strategy_data", 0).edit().clear().commit();
        AdPreloadManager.getInstance().loadAds();
        // Returns only once the reloaded strategy satisfies the test's predicate.
        Wait.until("changed strategy", changed);
    }
}
