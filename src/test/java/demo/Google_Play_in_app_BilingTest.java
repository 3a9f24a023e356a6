/*
 * Checks how MainActivity reports Google Play subscription purchases. Each purchase result shows
 * an AlertDialog, and clicking OK hands purchaseSubsCallback to the page's WebView with the
 * response code and the purchase list. setUp waits until the subscriptions query is logged, so
 * purchases do not race the start-up query. StandIn.launchBillingFlow runs a purchase with the
 * code set by setNextPurchase, or as a cancel when none is set.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class Google_Play_in_app_BilingTest {
    private static final String WEEK = "evolvingland_week5.99_1.0";
    private static final String MONTH = "evolvingland_month16.99_1.0";

    private MainActivity activity;

    @Before
    public void setUp() {
        // MainActivity.onCreate calls initGooglePay(this): the store is asked about the two subscriptions
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Requires a single GoogleBillingUtil log line that names both subscriptions.
        Wait.until("the subscriptions queried", () -> ShadowLog.getLogsForTag("GoogleBillingUtil").stream().anyMatch(item ->
                item.msg.startsWith("onQuerySuccess subs") && item.msg.contains(WEEK) && item.msg.contains(MONTH)));
    }

    @Test
    public void aFinishedPurchaseShowsItsDialogAndOkHandsItToThePage() {
        StandIn.setNextPurchase(BillingClient.BillingResponse.OK);
        StandIn.launchBillingFlow(activity, WEEK, BillingClient.SkuType.SUBS);
        assertEquals("Congratulations! Got 10 Land and 30% extra Online Gains.", clickOk());
        String script = page();
        // The script serves as the assertion message; code 0 comes with the purchase JSON carrying
        // the productId.
        assertTrue(script, script.startsWith("purchaseSubsCallback(0,[{") && script.contains("\"productId\":\"" + WEEK + "\""));
    }

    @Test
    public void aFailedPurchaseShowsTheMessageOfItsCode() {
        // unpaid unless the store says otherwise: the user cancels
        StandIn.launchBillingFlow(activity, WEEK, BillingClient.SkuType.SUBS);
        // Joining the dialog message and the last script checks both in one assertion.
        assertEquals("Cancel purchase! purchaseSubsCallback(1,[])", clickOk() + " " + page());
        String[] messages = {"Item already owned!", "Item unavailable!", "unknown error!"};
        int[] codes = {BillingClient.BillingResponse.ITEM_ALREADY_OWNED, BillingClient.BillingResponse.ITEM_UNAVAILABLE,
                BillingClient.BillingResponse.ERROR};
        // Each failing code gets its own dialog text and reaches the page with its integer code
        // and an empty list.
        for (int i = 0; i < codes.length; i++) {
            StandIn.setNextPurchase(codes[i]);
            StandIn.launchBillingFlow(activity, MONTH, BillingClient.SkuType.SUBS);
            assertEquals(messages[i] + " purchaseSubsCallback(" + codes[i] + ",[])", clickOk() + " " + page());
        }
    }

    /** The script last handed to the game's page. */
    private String page() {
        // The WebView is the first child of the content frame; only the latest script is kept, so
        // this is read right after each purchase.
        return shadowOf((WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getLastEvaluatedJavascript();
    }

    /** Waits for the purchase dialog, clicks OK and gives its message. */
    private String clickOk() {
        // A dialog from an earlier purchase is already dismissed, as clickOk asserts below, so it
        // cannot satisfy this wait.
        Wait.until("the purchase dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal and click handling posted to the main looper before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }
}
