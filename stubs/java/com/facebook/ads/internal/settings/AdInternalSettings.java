/* Stand-in for Facebook Audience Network (com.facebook.ads.internal.settings.AdInternalSettings): test mode switch. */
package com.facebook.ads.internal.settings;

import android.util.Log;

public class AdInternalSettings {
    private static volatile boolean testMode;

    public static void setTestMode(boolean testMode) {
        if (AdInternalSettings.testMode != testMode) Log.i("FacebookAdsStandIn", "test mode = " + testMode);
        AdInternalSettings.testMode = testMode;
    }
}
