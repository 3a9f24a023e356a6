/*
 * Passes purchase results from GoogleBillingUtil on to Google_Play_in_app_Biling: the purchase
 * list on success and the Play response code on failure.
 */
package demo;

import com.android.billingclient.api.Purchase;

import java.util.List;

class MyOnPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {

    @Override
    public void onPurchaseSuccess(List<Purchase> list) {
        Google_Play_in_app_Biling.getInstance().purchaseSuccess(list);
    }

    @Override
    public void onPurchaseFail(int responseCode) {
        Google_Play_in_app_Biling.getInstance().purchaseFailed(responseCode);
    }
}
