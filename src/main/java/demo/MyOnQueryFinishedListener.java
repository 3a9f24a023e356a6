/*
 * Only logs successful product queries; a failed query is passed on with its response code to the
 * same purchaseFailed path as a failed purchase.
 */
package demo;

import android.util.Log;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

class MyOnQueryFinishedListener implements GoogleBillingUtil.OnQueryFinishedListener {

    @Override
    public void onQuerySuccess(String skuType, List<SkuDetails> list) {
        Log.d("GoogleBillingUtil", "onQuerySuccess " + skuType + " " + list);
    }

    @Override
    public void onQueryFail(int responseCode) {
        Google_Play_in_app_Biling.getInstance().purchaseFailed(responseCode);
    }
}
