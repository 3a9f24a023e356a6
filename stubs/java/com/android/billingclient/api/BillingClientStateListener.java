/* Stand-in for Google Play Billing (com.android.billingclient.api): connection callback. */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
