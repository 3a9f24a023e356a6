/* Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd): loads a test interstitial; shown, it is displayed and
 * logs its impression at once, a tap (StandIn.click) is a click, and it is dismissed after the user watched it for 5 s. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Requests nothing from the network. The posted step either reports no fill or marks the ad
     * loaded.
     */
    public void loadAd() {
        Log.i(StandIn.TAG, "interstitial load " + placementId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "interstitial no fill: " + placementId);
                    if (adListener != null) adListener.onError(InterstitialAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                Log.i(StandIn.TAG, "interstitial loaded: " + placementId);
                if (adListener != null) adListener.onAdLoaded(InterstitialAd.this);
            }
        }, 0);
    }

    /**
     * Opens no full-screen activity. It fires onInterstitialDisplayed and onLoggingImpression at
     * once, then fires onInterstitialDismissed 5000 ms later whether or not the user closes
     * anything.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            Log.i(StandIn.TAG, "interstitial not ready: " + placementId);
            return false;
        }
        loaded = false;
        Log.i(StandIn.TAG, "interstitial shown: " + placementId);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClicked(InterstitialAd.this);
            }
        });
        if (adListener != null) {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                Log.i(StandIn.TAG, "interstitial dismissed: " + placementId);
                if (adListener != null) adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        }, 5000);
        return true;
    }

    @Override
    public void destroy() {
        Log.i(StandIn.TAG, "interstitial destroyed: " + placementId);
        destroyed = true;
        loaded = false;
    }
}
