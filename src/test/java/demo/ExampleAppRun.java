package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Map;

import ad.mediation.adapter.UnitAdCache;
import testsupport.TestApp;
import testsupport.Wait;

/**
 * Starts the example app (MyApplication + MainActivity) against the stand-in server and prints what happened:
 * mvn -q test -Dtest=ExampleAppRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppRun {

    @Test
    public void run() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until("ads preloaded", () -> {
            for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
                if (UnitAdCache.getInstance().take(unit) == null) return false;
            }
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg);
        }
        for (Map<String, String> event : TestApp.SERVER.getEvents()) {
            System.out.println("statistics server received: " + event);
        }
        for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
            System.out.println("cached " + unit + " -> " + UnitAdCache.getInstance().take(unit).getSdkName());
        }
    }
}
