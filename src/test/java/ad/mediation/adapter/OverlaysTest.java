/*
 * Checks the views GameAdapter adds to the activity's window manager: banner, pause ad and app
 * guide. Each test calls a show method on the singleton and waits until exactly one view besides
 * the activity's decor view is attached. It then checks that view's WindowManager.LayoutParams,
 * content and removal. The main looper is advanced through idle so that timed work such as the
 * banner refresh runs. overlays, waitForOverlay and params read the window manager's view list and
 * the overlay's layout parameters.
 */
package ad.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.star.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import b.a.ac.GameAdLib;
import b.a.ac.GameAdapter;
import demo.MainActivity;
import testsupport.TestApp;
import testsupport.Wait;

/** Banner, pause ad and app guide drawn over the example game's activity. */
@RunWith(RobolectricTestRunner.class)
public class OverlaysTest {
    /**
     * The same singleton serves every test.
     */
    private final GameAdapter game = GameAdapter.getInstance();
    private Activity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void bannerShownAtBottomAndHidden() {
        game.showBannerAd(105, 0, 1, activity); // service id, banner type, position 1 (bottom)
        View banner = waitForOverlay();
        assertTrue(banner instanceof com.google.android.gms.ads.AdView);
        // The mask keeps only the vertical bits, so any horizontal gravity does not matter.
        assertEquals(Gravity.BOTTOM, params(banner).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        game.hideBannerAd();
        // One second of looper time lets the posted removal run.
        idle(1);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void pauseAdShownCentredAndClosedByItsButton() {
        game.showPauseAd(106, activity);
        View pause = waitForOverlay();
        // Exact equality, so no other gravity bits may be set.
        assertEquals(Gravity.CENTER, params(pause).gravity);
        assertNotNull(pause.findViewById(R.id.native_ad_title));
        // The assertion follows without idling, so the close click removes the overlay at once.
        pause.findViewById(R.id.btn_close).performClick();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void appGuideShowsNextAppAtPositionOpensItsStorePageAndHides() {
        game.showAppGuide(activity, 10, 20);
        View guide = waitForOverlay();
        assertEquals("Merge Dragons Land", ((TextView) guide.findViewById(R.id.tv_app_name)).getText().toString());
        ImageView icon = guide.findViewById(R.id.iv_cover);
        // The icon arrives asynchronously over HTTP, so the test waits until a drawable is set.
        Wait.until("icon from the stand-in server", () -> icon.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // The bitmap is expected scaled to 141 by 124 dp, converted to pixels.
        assertEquals(DensityUtil.dp2px(141), shown.getWidth());
        assertEquals(DensityUtil.dp2px(124), shown.getHeight());
        Point screen = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screen);
        WindowManager.LayoutParams params = params(guide);
        // Pixel offsets become fractions of the screen: on a screen 480 px wide, 10 px gives a
        // horizontal margin of about 0.0208.
        assertEquals(10f / screen.x, params.horizontalMargin, 1e-6);
        assertEquals(20f / screen.y, params.verticalMargin, 1e-6);
        // The pixel size matches the layout parameters, and the percent form is that size divided
        // by the screen size.
        int[] size = game.getAppGuideSizePx();
        assertEquals(size[0], params.width);
        assertEquals(size[1], params.height);
        float[] share = game.getAppGuideSizePercent();
        assertEquals((float) size[0] / screen.x, share[0], 1e-6);
        assertEquals((float) size[1] / screen.y, share[1], 1e-6);

        // Clicking the guide starts an ACTION_VIEW intent for the shown app's store page.
        guide.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.happygames.mergedragons", store.getDataString());

        game.hideAppGuide();
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void appGuideRotationSkipsInstalledApps() {
        // One app of the rotation is marked as installed, so the rotation must pass over it.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.happygames.farmtown";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        List<String> shown = new ArrayList<>();
        View guide = null;
        for (int i = 0; i < 3; i++) {
            // Copied into a final local for the lambda; waiting for a view other than the previous
            // one makes each pass read a new guide.
            final View before = guide;
            // The margin assertions below show that these values under 1 are used as fractions
            // directly, unlike the pixel values 10 and 20 in the test above.
            game.showAppGuide(activity, 0.5f, 0.25f);
            Wait.until("next guide", () -> overlays().size() == 1 && overlays().get(0) != before);
            guide = overlays().get(0);
            shown.add(((TextView) guide.findViewById(R.id.tv_app_name)).getText().toString());
        }
        // With one app installed, three shows cycle over the other two and come back to the first.
        assertEquals(List.of("Merge Dragons Land", "Tower Quest", "Merge Dragons Land"), shown);
        assertEquals(0.5f, params(guide).horizontalMargin, 0.01f);
        assertEquals(0.25f, params(guide).verticalMargin, 0.01f);
    }

    @Test
    public void appGuideShowsAnAppWhoseLinkHasNoId() {
        // the strategy the server gave earlier: one app, its store link without an id
        activity.getSharedPreferences("pref_strategy_data", Context.MODE_PRIVATE).edit().putString("service_181", System.currentTimeMillis()
                + "{\"configs\":[{\"game_switch\":1,\"game_img\":\"http://localhost:" + TestApp.SERVER.getPort()
                + "/icon/dragons.png\",\"game_down\":\"https://happygames.example/dragons\",\"game_name\":\"Dragons\"}]}").commit();
        // The value written above is a millisecond timestamp followed directly by the JSON. It is
        // stored under "service_181", and being current it is used as the kept strategy, so its
        // single app is the one shown.
        game.showAppGuide(activity, 10, 20);
        assertEquals("Dragons", ((TextView) waitForOverlay().findViewById(R.id.tv_app_name)).getText().toString());
    }

    @Test
    public void bannerAtTopRefreshesAtTheStrategyInterval() {
        game.showBannerAd(105, 0, 0, activity); // position 0 (top)
        View first = waitForOverlay();
        assertEquals(Gravity.TOP, params(first).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // After 29 seconds the first banner must still be the same view; two more seconds pass the
        // 30 s interval.
        idle(29);
        assertSame(first, overlays().get(0));
        idle(2); // game_refreshinterval 30 s
        Wait.until("refreshed banner", () -> overlays().size() == 1 && overlays().get(0) != first);
        // The replaced banner must be detached, not just covered.
        assertFalse(first.isAttachedToWindow());
    }

    @Test
    public void bannerNotShownToPayingUser() {
        GameAdLib.getInstance().setPayingUse(true);
        game.showBannerAd(105, 0, 1, activity);
        // Waits for the server to record the refusal: an event with ad_event "7", language "105"
        // and app_key "ad_paid".
        Wait.until("banner refused", () -> {
            for (Map<String, String> event : TestApp.SERVER.getEvents()) {
                if ("7".equals(event.get("ad_event")) && "105".equals(event.get("language"))) return "ad_paid".equals(event.get("app_key"));
            }
            return false;
        });
        // Two more seconds confirm that no banner is added later.
        idle(2);
        assertTrue(overlays().isEmpty());
    }

    @Test
    public void facebookBannerIsFramed() {
        // With the AdMob load made to fail, the banner comes from Facebook and is wrapped in a
        // frame with 3 dp padding and a background.
        com.google.android.gms.ads.StandIn.setFail(true);
        game.showBannerAd(105, 0, 1, activity);
        ViewGroup frame = (ViewGroup) waitForOverlay();
        assertTrue(frame.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(DensityUtil.dp2px(3), frame.getPaddingLeft());
        assertNotNull(frame.getBackground());
    }

    @Test
    public void pauseAdGoesOnClickAndHideAndIsNotShownAfterHide() {
        game.showPauseAd(106, activity);
        // A tap on the call to action removes the pause ad.
        waitForOverlay().findViewById(R.id.native_ad_call_to_action).performClick();
        assertTrue(overlays().isEmpty());

        ShadowLog.clear();
        // Hidden before its load answers; after the log shows the native ad loaded, one more
        // second must still leave nothing attached.
        game.showPauseAd(106, activity);
        game.hidePauseAd();
        Wait.until("pause ad loaded", () -> ShadowLog.getLogsForTag("GoogleAdsStandIn").stream().anyMatch(l -> l.msg.startsWith("native loaded")));
        idle(1);
        assertTrue(overlays().isEmpty());

        // With AdMob failing, the Facebook native pause ad also gets a close button, and
        // hidePauseAd removes it.
        com.google.android.gms.ads.StandIn.setFail(true);
        game.showPauseAd(106, activity); // Facebook native
        assertNotNull(waitForOverlay().findViewById(R.id.btn_close));
        game.hidePauseAd();
        idle(1);
        assertTrue(overlays().isEmpty());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Views added to the activity's window manager besides its own window. */
    private List<View> overlays() {
        // Copied into a new list so that removing the decor view leaves the shadow's own list
        // untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.remove(activity.getWindow().getDecorView());
        return views;
    }

    private View waitForOverlay() {
        // Exactly one view is required; two attached overlays keep the wait going.
        Wait.until("overlay", () -> overlays().size() == 1);
        return overlays().get(0);
    }

    private static WindowManager.LayoutParams params(View overlay) {
        return (WindowManager.LayoutParams) overlay.getLayoutParams();
    }
}
