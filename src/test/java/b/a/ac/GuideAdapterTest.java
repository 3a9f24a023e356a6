/*
 * Tests GuideAdapter's score guide and feedback mail against the app started through MainActivity.
 * Each test clears the started-activity queue in setUp, calls GuideAdapter, and then takes the
 * next started Intent through nextStarted, which polls with Wait because the Intent can arrive
 * only after asynchronous work. The first test builds ScoreGuideActivity from the captured Intent
 * to check its texts and its two buttons. The last test writes a cached strategy into shared
 * preferences, so both entry points read a strategy that switches the guide off.
 */
package b.a.ac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.star.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import ad.mediation.adapter.ScoreGuideActivity;
import ad.mediation.adapter.StrategyManager;
import b.a.ab.StrategyJsonListener;
import demo.MainActivity;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class GuideAdapterTest {
    /**
     * Expected recipient of every feedback mail; the cached strategy in
     * aGuideSwitchedOffShowsNothing carries the same address.
     */
    private static final String MAIL = "feedback@happygames.example";

    private Activity activity;
    /**
     * Records the Intents that any activity starts, so tests read them in start order with
     * getNextStartedActivity.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drops any Intents queued while MainActivity was built, so nextStarted sees only what the
        // test itself triggers.
        app.clearNextStartedActivities();
    }

    @Test
    public void scoreGuideShowsTheStrategysTextsAndItsButtonsOpenTheStoreOrTheMail() {
        GuideAdapter.showScoreGuide(activity);
        Intent started = nextStarted();
        assertEquals(ScoreGuideActivity.class.getName(), started.getComponent().getClassName());
        // The guide is built from the captured Intent, so any extras GuideAdapter put in it reach
        // the activity.
        ScoreGuideActivity guide = Robolectric.buildActivity(ScoreGuideActivity.class, started).setup().get();
        StringBuilder texts = new StringBuilder();
        // Texts are joined with '|' in layout order, so a single assertion shows which view
        // differs.
        for (int id : new int[]{R.id.tv_guide_title, R.id.tv_praise_guide, R.id.btn_praise, R.id.tv_feedback_guide, R.id.btn_feedback}) {
            texts.append(((TextView) guide.findViewById(id)).getText()).append('|');
        }
        assertEquals("Enjoying Evolving Land?|If you like the game, please rate it 5 stars on Google Play!|Rate 5 stars|"
                + "Something bothering you? Tell us and we will fix it.|Send feedback|", texts.toString());

        guide.findViewById(R.id.btn_praise).performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.star", store.getDataString());
        assertTrue(guide.isFinishing());

        // A new guide is built from the same Intent because the first one is already finishing
        // after the praise click.
        guide = Robolectric.buildActivity(ScoreGuideActivity.class, started).setup().get();
        guide.findViewById(R.id.btn_feedback).performClick();
        assertFeedbackMail(nextStarted());
    }

    @Test
    public void seedEmailOpensTheMailAppWithTheFeedbackAddress() {
        GuideAdapter.seedEmail(activity);
        assertFeedbackMail(nextStarted());
        // With checkActivities(true), the shadow refuses Intents that no installed activity
        // resolves, so ACTION_SEND finds nothing; the assertNull then shows that goSystemEmail
        // lets that pass and starts nothing.
        app.checkActivities(true); // no mail app on the device: nothing opens, and the game goes on
        GuideAdapter.goSystemEmail(activity, MAIL);
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void aGuideSwitchedOffShowsNothing() {
        // the strategy the server gave earlier switches the guide off
        activity.getSharedPreferences("pref_strategy_data", Context.MODE_PRIVATE).edit().putString("service_179",
                System.currentTimeMillis() + "{\"configs\":[{\"game_switch\":0,\"email_address\":\"" + MAIL + "\"}]}").commit();
        // The cached entry above is the current time in milliseconds followed directly by the
        // strategy JSON; its game_switch of 0 is what, by the final assertion, keeps both calls
        // from starting anything.
        GuideAdapter.showScoreGuide(activity);
        GuideAdapter.seedEmail(activity);
        // Waits for two strategy_task log lines that read service_179 from cache, one per call, so
        // both calls are past their strategy lookup.
        Wait.until("both read the strategy", () -> ShadowLog.getLogsForTag("strategy_task").stream()
                .filter(item -> item.msg.startsWith("strategy from cache") && item.msg.contains("service_179")).count() == 2);
        // a later request for the strategy has its answer after theirs
        final boolean[] answered = {false};
        // Because answers come in request order, answered[0] turning true means both earlier calls
        // have finished with their strategy, so the assertNull below cannot pass just by running
        // too early.
        StrategyManager.getInstance().addJsonListener(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject strategy, int code) {
                // A one-element array lets the anonymous class set a flag that the Wait lambda
                // reads.
                answered[0] = true;
            }

            @Override
            public void onStrategyError(String message, int code) {
            }
        }, 179);
        Wait.until("a later request answered", () -> answered[0]);
        assertNull(app.getNextStartedActivity());
    }

    /**
     * The subject doubles as the assertion message, so a failure prints the actual subject.
     */
    private static void assertFeedbackMail(Intent mail) {
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{MAIL}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT), mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("_V1.0_VC1"));
    }

    /**
     * Polls until the shadow application yields a started Intent and returns it, removing it from
     * the queue; this fails with Wait's timeout if none comes. The array lets the lambda hand the
     * value out.
     */
    private Intent nextStarted() {
        final Intent[] started = {null};
        Wait.until("an activity started", () -> (started[0] = app.getNextStartedActivity()) != null);
        return started[0];
    }
}
