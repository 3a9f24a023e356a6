/*
 * Checks GameAdLib's start-up jobs through the events the test server records. These cover
 * strategies fetched and cached, units preloaded, attribution callbacks logged, and paying state
 * kept across a restart. They also cover the A/B group and session events, the main-process check,
 * and onDestroy ending activity tracking. received matches recorded events by this install's bid
 * id and by field/value pairs; logged searches Robolectric's captured log.
 */
package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ad.mediation.adapter.ActivityLifecycleDispatcher;
import ad.mediation.adapter.SdkContext;
import ad.mediation.adapter.StrategyConfigManager;
import b.a.ab.StrategyJsonListener;
import demo.MainActivity;
import testsupport.TestApp;
import testsupport.Wait;

/** The start-up jobs of GameAdLib, with the example app (MyApplication) initialised against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameAdLibTest {

    /**
     * Cast to TestApp so that onCreate can be called again as a restart.
     */
    private final TestApp app = (TestApp) RuntimeEnvironment.getApplication();

    @Test
    public void initFetchesAndKeepsStrategiesAndPreloads() {
        // Each of the seven services must be reported fetched, with sdk_name "1", before the cache
        // is checked.
        for (int id : new int[]{101, 102, 103, 104, 201, 203, 301}) {
            Wait.until("strategy " + id + " fetched", () -> received("ad_event", "5", "device_id", "service_" + id, "sdk_name", "1"));
        }
        for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
            Wait.until(unit + " preloaded", () -> received("ad_event", "2", "device_id", unit));
        }
        // With the server down, this answer can only come from the cache.
        TestApp.SERVER.setDown(true);
        final List<JSONObject> kept = new ArrayList<>();
        StrategyConfigManager.getInstance().requestStrategies(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject resultData, int code) {
                kept.add(resultData);
            }

            @Override
            public void onStrategyError(String message, int code) {
            }
        }, false, 101, 102, 103, 104, 201, 203, 301);
        Wait.until("strategies from the cache", () -> !kept.isEmpty());
        // All seven services come back as keys, and service_102's first config names unit_video as
        // its game_batid.
        assertEquals(7, kept.get(0).length());
        assertEquals("unit_video", kept.get(0).optJSONObject("service_102").optJSONArray("configs").optJSONObject(0).optString("game_batid"));
    }

    @Test
    public void appsFlyerResultsReachTheGameCallback() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until("conversion data", () -> logged("MyApplication", "onInstallConversionDataLoaded {") && logged("MyApplication", "af_status=Organic"));
        // Reflection reads the listener registered with AppsFlyerLib and drives its remaining
        // callbacks directly; MyApplication must log each one.
        Field field = AppsFlyerLib.class.getDeclaredField("conversionListener");
        field.setAccessible(true);
        AppsFlyerConversionListener listener = (AppsFlyerConversionListener) field.get(AppsFlyerLib.getInstance());
        listener.onAppOpenAttribution(Collections.singletonMap("link", "deep"));
        listener.onInstallConversionFailure("no conversion");
        listener.onAttributionFailure("no attribution");
        assertTrue(logged("MyApplication", "onAppOpenAttribution {link=deep}"));
        assertTrue(logged("MyApplication", "onInstallConversionFailure no conversion"));
        assertTrue(logged("MyApplication", "onAttributionFailure no attribution"));
    }

    @Test
    public void payingUserIsKeptAcrossRestarts() {
        GameAdLib.getInstance().setPayingUse(true);
        // onDestroy followed by onCreate acts as a new start, after which the controller must
        // still report a paid user.
        GameAdLib.getInstance().onDestroy(app);
        app.onCreate(); // the next start of the app
        // what a paying user is refused and shown: FullScreenAdsTest.rulesOfTheExampleData
        assertTrue(SdkContext.getInstance().getController().isPaidUser());
    }

    @Test
    public void abTestReachesTheStatisticsReports() {
        // Waits until the service_203 event shows statistics are ready before setting the group.
        Wait.until("statistics ready", () -> received("device_id", "service_203"));
        GameAdLib.getInstance().setABTest("group_b");
        Wait.until("a/b test reported", () -> received("type", "ab_test", "ab_test", "group_b"));
        Robolectric.buildActivity(MainActivity.class).setup();
        // A later app-open session, session_type "4", must carry the group.
        Wait.until("app open carries the a/b test", () -> received("session_type", "4", "ab_test", "group_b"));
    }

    @Test
    public void statisticsServerReceivesAppAndAdEvents() {
        Wait.until("statistics ready", () -> received("device_id", "service_203"));
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until("open, foreground, strategy, priority, ad request and fill", () -> received("type", "session", "session_type", "4", "block_id", "AppOpen")
                && received("type", "session", "session_type", "8")
                && received("ad_event", "5", "device_id", "service_101")
                && received("ad_event", "8", "device_id", "unit_exit", "sdk_name", "1")
                && received("ad_event", "1", "device_id", "unit_exit")
                && received("ad_event", "2", "device_id", "unit_exit"));
        assertTrue("conversion data reported", received("type", "event", "table_id", "81"));
        // The first activity pauses and a second starts before the first stops, so the app must
        // stay in the foreground; only when the second stops does session_type "9" arrive.
        activity.pause();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup(); // the page opens itself again
        activity.stop();
        assertFalse(ActivityLifecycleDispatcher.getInstance().isAppBackground());
        again.pause().stop();
        Wait.until("background", () -> received("type", "session", "session_type", "9"));
    }

    @Test
    public void isMainProcessOnlyInTheAppsOwnProcess() {
        // True by default; after the process list is replaced with one ":remote" entry under the
        // same pid, the same check gives false.
        assertTrue(GameAdLib.getInstance().isMainProcess(app));
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.processName = app.getPackageName() + ":remote";
        other.pid = Process.myPid();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        assertFalse(GameAdLib.getInstance().isMainProcess(app));
    }

    @Test
    public void onDestroyStopsFollowingActivities() {
        GameAdLib.getInstance().onDestroy(app);
        Robolectric.buildActivity(MainActivity.class).setup();
        // After onDestroy, a new activity must not lead to an AppsFlyer startTracking log line.
        assertFalse("AppsFlyer not started", logged("AppsFlyer", "startTracking"));
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals(tag) && item.msg.contains(text)) return true;
        }
        return false;
    }

    /** Whether the statistics server received from this install (its bt id) an event with these field values (name, value, ...). */
    public static boolean received(String... fields) {
        // The bid id is the stored btid with "bid-" prefixed, so only events from this install
        // match.
        String bidId = "bid-" + RuntimeEnvironment.getApplication().getSharedPreferences("bt_common", Context.MODE_PRIVATE).getString("key_common_btid", "");
        for (Map<String, String> event : TestApp.SERVER.getEvents()) {
            boolean match = bidId.equals(event.get("bid_id"));
            // Fields are read in pairs, and &= requires every pair to match; an odd count throws
            // ArrayIndexOutOfBoundsException. Example: received("ad_event", "5", "device_id",
            // "service_1") needs both values in one event.
            for (int i = 0; i < fields.length; i += 2) {
                match &= fields[i + 1].equals(event.get(fields[i]));
            }
            if (match) return true;
        }
        return false;
    }
}
