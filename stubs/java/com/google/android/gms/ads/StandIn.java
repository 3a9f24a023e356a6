/* Stand-in for Google Mobile Ads (com.google.android.gms.ads): the test device's side of the service.
 * A test makes every load fail with setFail(true) and taps the full-screen ad on screen with click(). */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandIn {
    public static final String TAG = "GoogleAdsStandIn";

    private static volatile boolean fail;
    private static Runnable tap;

    private StandIn() {
    }

    /** Loads answer "no fill" while true. */
    public static void setFail(boolean fail) {
        StandIn.fail = fail;
        Log.i(TAG, "fail = " + fail);
    }

    public static boolean isFail() {
        return fail;
    }

    /** The user taps the interstitial or rewarded video on screen. */
    public static void click() {
        Log.i(TAG, tap == null ? "click: no full-screen ad on screen" : "click on the full-screen ad");
        if (tap != null) tap.run();
    }

    /** The full-screen ad now on screen (its tap), or null when it closed. */
    public static void setShowing(Runnable onTap) {
        tap = onTap;
    }

    /** Answers come on the main looper, as from the service. */
    public static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
