/*
 * Starts the app through MainActivity, waits until all four ad units have a cached ad, lets
 * startup timers run, and shows the app guide. It then prints the log, the events TestApp.SERVER
 * received, the SDK name cached per unit and the size of the guide icon. It asserts nothing; it
 * fails only if a wait times out or a cast fails.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import ad.mediation.adapter.UnitAdCache;
import b.a.ac.GameAdapter;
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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until("ads preloaded", () -> {
            for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
                if (UnitAdCache.getInstance().take(unit) == null) return false;
            }
            return true;
        });
        // Advances the main looper clock by three seconds, so tasks posted with delays during
        // startup run before the guide is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        GameAdapter.getInstance().showAppGuide(activity, 0.5f, 0.25f);
        // The icon's drawable can be set after the view appears, so the wait requires both.
        Wait.until("app guide icon", () -> appGuideIcon(activity) != null && appGuideIcon(activity).getDrawable() != null);
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.type + " " + item.tag + ": " + item.msg);
        }
        for (Map<String, String> event : TestApp.SERVER.getEvents()) {
            System.out.println("statistics server received: " + event);
        }
        for (String unit : new String[]{"unit_transition", "unit_video", "unit_exit", "unit_box"}) {
            System.out.println("cached " + unit + " -> " + UnitAdCache.getInstance().take(unit).getSdkName());
        }
        Bitmap icon = ((BitmapDrawable) appGuideIcon(activity).getDrawable()).getBitmap();
        System.out.println("app guide icon " + icon.getWidth() + "x" + icon.getHeight());
    }

    /** The icon of the app guide drawn over the activity's window, or null while it is not there. */
    private static ImageView appGuideIcon(MainActivity activity) {
        // Robolectric's window manager shadow lists added views in order; with fewer than two, the
        // guide overlay is not there yet, otherwise the newest view is taken as the guide.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        return views.size() < 2 ? null : (ImageView) views.get(views.size() - 1).findViewById(R.id.iv_cover);
    }
}
