/* Stand-in for Google Play Billing (com.android.billingclient.api): the Play store account of a test device.
 * It owns nothing at first; a purchase flow answers "user canceled" unless a test says otherwise. */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class StandIn {
    static final String TAG = "BillingStandIn";

    static final Map<String, Purchase> ownedInApp = new LinkedHashMap<>();
    static final Map<String, Purchase> ownedSubs = new LinkedHashMap<>();
    static int nextPurchase = BillingClient.BillingResponse.USER_CANCELED;
    static int orders;
    static BillingClient lastConnected;

    private StandIn() {
    }

    /** The next purchase flow ends with this code: BillingResponse.OK pays, any other code fails with it. */
    public static synchronized void setNextPurchase(int responseCode) {
        nextPurchase = responseCode;
    }

    /** The game's page starts a purchase flow for this product on the client that connected last (the app's billing
     * helper); it ends as setNextPurchase says, through that client's PurchasesUpdatedListener. */
    public static int launchBillingFlow(Activity activity, String sku, String skuType) {
        return lastConnected.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSku(sku).setType(skuType).build());
    }

    /** Forgets every owned purchase and the answer set for the next purchase. */
    public static synchronized void reset() {
        ownedInApp.clear();
        ownedSubs.clear();
        nextPurchase = BillingClient.BillingResponse.USER_CANCELED;
    }

    static Map<String, Purchase> owned(String skuType) {
        return BillingClient.SkuType.SUBS.equals(skuType) ? ownedSubs : ownedInApp;
    }
}
