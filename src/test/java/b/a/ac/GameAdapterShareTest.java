/*
 * Checks Facebook sharing through GameAdapter: a posted link or photo, a cancelled share and a
 * failed share each reach the callback. setUp starts the activity and calls shareInit on it. Each
 * share starts an activity for a result, which userAnswersTheDialog builds from the started
 * intent. Its result code and intent then go to shareActivityResult, which fires the callback. The
 * answers are collected in order as strings.
 */
package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.FacebookActivity;
import com.facebook.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import b.a.ab.FacebookShareCallback;
import b.a.ab.FacebookShareLinkContent;
import b.a.ab.FacebookSharePhoto;
import demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GameAdapterShareTest {
    private final GameAdapter game = GameAdapter.getInstance();
    private final List<String> answers = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // shareInit runs on the activity that will start the share dialog, before any share is
        // made.
        game.shareInit(activity);
    }

    @Test
    public void aLinkAndAPhotoArePosted() {
        game.shareLinkContent(new FacebookShareLinkContent.Builder().setContentUrl(Uri.parse("https://example.com/evolvingland"))
                .setQuote("My land evolved!").build(), callback());
        userAnswersTheDialog();
        game.sharePhotoContent(new FacebookSharePhoto.Builder()
                .setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)).setCaption("my land").build(), callback());
        userAnswersTheDialog();
        // The two posts get ids in order, so the order of answers matters.
        assertEquals("[success standin_post_1, success standin_post_2]", answers.toString());
    }

    @Test
    public void aCancelledOrFailedShareSaysSo() {
        // Each setting applies to the next share only: the first share is cancelled, and the
        // second fails with the given message.
        StandIn.setNextShareCanceled();
        game.shareLinkContent(new FacebookShareLinkContent.Builder().setContentUrl(Uri.parse("https://example.com")).build(), callback());
        userAnswersTheDialog();
        StandIn.setNextShareFailed("network error");
        game.shareLinkContent(new FacebookShareLinkContent.Builder().setContentUrl(Uri.parse("https://example.com")).build(), callback());
        userAnswersTheDialog();
        assertEquals("[cancel, error network error]", answers.toString());
    }

    /** The share dialog opened for a result; its result goes back through the game's onActivityResult. */
    private void userAnswersTheDialog() {
        // Must follow each share, because every call takes the next started activity from the
        // queue.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Only create is run; the dialog's result code and intent are read straight from its
        // shadow.
        Activity dialog = Robolectric.buildActivity(FacebookActivity.class, started.intent).create().get();
        game.shareActivityResult(started.requestCode, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private FacebookShareCallback callback() {
        return new FacebookShareCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("success " + result);
            }

            @Override
            public void onCancel() {
                answers.add("cancel");
            }

            @Override
            public void onError(String message) {
                answers.add("error " + message);
            }
        };
    }
}
