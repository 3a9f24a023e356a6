/* Stand-in for ironSource (com.ironsource.mediationsdk): the test device's side of the service.
 * A test makes every load fail with setFail(true) and taps the full-screen ad on screen with click(). */
package com.ironsource.mediationsdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class StandIn {
    static final String TAG = "IronSourceStandIn";

    private static volatile boolean fail;
    private static Runnable tap;

    private StandIn() {
    }

    /** Interstitial loads fail and rewarded videos stop being available while true. */
    public static void setFail(boolean fail) {
        StandIn.fail = fail;
        Log.i(TAG, "fail = " + fail);
        IronSource.refreshRewardedVideo();
    }

    public static boolean isFail() {
        return fail;
    }

    /** The user taps the interstitial or rewarded video on screen. */
    public static void click() {
        Log.i(TAG, tap == null ? "click: no full-screen ad on screen" : "click on the full-screen ad");
        if (tap != null) tap.run();
    }

    static void setShowing(Runnable onTap) {
        tap = onTap;
    }

    static void post(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
