/* Stand-in for Google Play Billing (com.android.billingclient.api): result of consuming a purchase. */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(int responseCode, String purchaseToken);
}
