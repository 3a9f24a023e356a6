/* Stand-in for Facebook Audience Network (com.facebook.ads.RewardedVideoAd): loads a test rewarded video; shown, it logs its
 * impression at once, a tap (StandIn.click) is a click, and after 5 s of watching it completes (the reward) and closes. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void loadAd() {
        Log.i(StandIn.TAG, "rewarded video load " + placementId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "rewarded video no fill: " + placementId);
                    if (adListener != null) adListener.onError(RewardedVideoAd.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                Log.i(StandIn.TAG, "rewarded video loaded: " + placementId);
                if (adListener != null) adListener.onAdLoaded(RewardedVideoAd.this);
            }
        }, 0);
    }

    /**
     * Plays no video. It logs the impression at once and, 5000 ms later, always fires
     * onRewardedVideoCompleted and then onRewardedVideoClosed, with no check that the video was
     * watched.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            Log.i(StandIn.TAG, "rewarded video not ready: " + placementId);
            return false;
        }
        loaded = false;
        Log.i(StandIn.TAG, "rewarded video shown: " + placementId);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) adListener.onAdClicked(RewardedVideoAd.this);
            }
        });
        if (adListener != null) adListener.onLoggingImpression(this);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                Log.i(StandIn.TAG, "rewarded video completed and closed: " + placementId);
                if (adListener == null) return;
                adListener.onRewardedVideoCompleted();
                adListener.onRewardedVideoClosed();
            }
        }, 5000);
        return true;
    }

    @Override
    public void destroy() {
        Log.i(StandIn.TAG, "rewarded video destroyed: " + placementId);
        destroyed = true;
        loaded = false;
    }
}
