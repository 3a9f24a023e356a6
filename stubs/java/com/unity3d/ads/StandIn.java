/* Stand-in for Unity Ads (com.unity3d.ads): the test device's side of the service.
 * A test makes initialization fail, placements not ready and a playing video fail with setFail(true). */
package com.unity3d.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandIn {
    static final String TAG = "UnityAdsStandIn";

    private static volatile boolean fail;

    private StandIn() {
    }

    public static void setFail(boolean fail) {
        StandIn.fail = fail;
        Log.i(TAG, "fail = " + fail);
    }

    public static boolean isFail() {
        return fail;
    }

    static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
