/*
 * Logs a successful billing connection; a failed one is reported to
 * Google_Play_in_app_Biling.purchaseFailed with the setup response code.
 */
package demo;

import android.util.Log;

class MyOnStartSetupFinishedListener implements GoogleBillingUtil.OnStartSetupFinishedListener {

    @Override
    public void onSetupSuccess() {
        Log.d("GoogleBillingUtil", "onSetupSuccess");
    }

    @Override
    public void onSetupFail(int responseCode) {
        Google_Play_in_app_Biling.getInstance().purchaseFailed(responseCode);
    }
}
