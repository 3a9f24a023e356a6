/*
 * Wraps Google Play subscription billing behind one lazily created shared instance. initGooglePay
 * must run first: it registers the two subscription product IDs, keeps the host activity and wires
 * four listener objects into the GoogleBillingUtil helper. purchaseSuccess and purchaseFailed each
 * show a non-cancelable dialog on that activity. Only when the user taps OK is the outcome passed
 * to the page through JSBridge: code 0 plus the purchases on success, or the failure code with no
 * purchases.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.android.billingclient.api.Purchase;

import java.util.List;

public class Google_Play_in_app_Biling {

    private static Google_Play_in_app_Biling _instance;
    private GoogleBillingUtil googleBillingUtil = null;
    /**
     * Set only by initGooglePay, and both dialog methods build on it, so it stays null if they are
     * called before init.
     */
    private Activity mActivity;
    //订阅支付
    private final static String Subs_Weekly_SKU = "evolvingland_week5.99_1.0";
    private final static String Subs_Monthly_SKU = "evolvingland_month16.99_1.0";

    private Google_Play_in_app_Biling() {
    }

    public static Google_Play_in_app_Biling getInstance() {
        if (_instance == null) {
            _instance = new Google_Play_in_app_Biling();
        }
        return _instance;
    }

    public void initGooglePay(Context context) {
        // The first array is empty, so no one-time products are registered, only the two
        // subscriptions.
        GoogleBillingUtil.setSkus(new String[] {}, new String[] { Subs_Weekly_SKU, Subs_Monthly_SKU });

        // The cast requires a MainActivity; any other context throws ClassCastException here,
        // before the billing helper is built.
        mActivity = (MainActivity) context;
        //初始化google支付
        googleBillingUtil =
                GoogleBillingUtil.getInstance()
                                 .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                                 .setOnQueryFinishedListener(mOnQueryFinishedListener)
                                 .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                                 .setOnConsumeResponseListener(mOnConsumeResponseListener)
                                 .build(context);

    }

    /**
     * Instance field initializers run before the constructor body, so these listeners already
     * exist when initGooglePay hands them to the builder.
     */
    private MyOnPurchaseFinishedListener mOnPurchaseFinishedListener =
            new MyOnPurchaseFinishedListener();
    private MyOnQueryFinishedListener mOnQueryFinishedListener = new MyOnQueryFinishedListener();
    private MyOnStartSetupFinishedListener mOnStartSetupFinishedListener =
            new MyOnStartSetupFinishedListener();
    private MyOnConsumeResponseListener mOnConsumeResponseListener =
            new MyOnConsumeResponseListener();

    public void purchaseSuccess(final List<Purchase> list) {
        new AlertDialog.Builder(mActivity)
                .setMessage("Congratulations! Got 10 Land and 30% extra Online Gains.")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //调用h5js执行购买完成回函
                        JSBridge.purchaseSubsToJs(0, list);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    public void purchaseFailed(final int responseCode) {
        String message;
        // 7: item already owned, 4: item unavailable, 1: user canceled
        if (responseCode == 7) {
            message = "Item already owned!";
        } else if (responseCode == 4) {
            message = "Item unavailable!";
        } else if (responseCode == 1) {
            message = "Cancel purchase!";
        } else {
            message = "unknown error!";
        }
        new AlertDialog.Builder(mActivity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //调用h5js执行购买完成回函
                        JSBridge.purchaseSubsToJs(responseCode, null);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }
}
