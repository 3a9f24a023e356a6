/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.InterstitialAd): loads a test interstitial; shown, it opens at once,
 * a tap (StandIn.click) is a click that leaves the app, and it closes after the user watched it for 5 s. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * No ad screen opens. The context is ignored, and the ad closes itself 5 s after show, whereas the
 * SDK waits for the user to dismiss it.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The SDK throws IllegalStateException when no ad unit id was set; this stub loads anyway.
     */
    public void loadAd(AdRequest request) {
        Log.i(StandIn.TAG, "interstitial load " + adUnitId + " " + request);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "interstitial no fill: " + adUnitId);
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                loaded = true;
                Log.i(StandIn.TAG, "interstitial loaded: " + adUnitId);
                if (adListener != null) adListener.onAdLoaded();
            }
        }, 0);
    }

    public void show() {
        if (!loaded) {
            Log.i(StandIn.TAG, "interstitial not ready: " + adUnitId);
            return;
        }
        loaded = false;
        Log.i(StandIn.TAG, "interstitial shown: " + adUnitId);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (adListener == null) return;
                adListener.onAdClicked();
                adListener.onAdLeftApplication();
            }
        });
        if (adListener != null) adListener.onAdOpened();
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                Log.i(StandIn.TAG, "interstitial closed: " + adUnitId);
                if (adListener != null) adListener.onAdClosed();
            }
        }, 5000);
    }
}
