/*
 * Logs each successfully consumed token; a failed consume is reported as a purchase failure, with
 * the same response code, through Google_Play_in_app_Biling.
 */
package demo;

import android.util.Log;

class MyOnConsumeResponseListener implements GoogleBillingUtil.OnConsumeResponseListener {

    @Override
    public void onConsumeSuccess(String purchaseToken) {
        Log.d("GoogleBillingUtil", "onConsumeSuccess " + purchaseToken);
    }

    @Override
    public void onConsumeFail(int responseCode) {
        Google_Play_in_app_Biling.getInstance().purchaseFailed(responseCode);
    }
}
