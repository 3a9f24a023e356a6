/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.reward.RewardedVideoAd): loads a test rewarded video; shown, it opens
 * and starts at once, a tap (StandIn.click) leaves the app, and after 5 s of watching it completes, rewards and closes. */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

/**
 * Shows nothing, and the context is ignored. Five seconds after show it completes, pays a fixed
 * reward of 10 coins and closes, whereas the SDK pays the reward set for the ad unit and closes
 * when the user does.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        Log.i(StandIn.TAG, "rewarded video load " + adUnitId + " " + request);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "rewarded video no fill: " + RewardedVideoAd.this.adUnitId);
                    if (listener != null) listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                loaded = true;
                Log.i(StandIn.TAG, "rewarded video loaded: " + RewardedVideoAd.this.adUnitId);
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }
        }, 0);
    }

    public void show() {
        if (!loaded) {
            Log.i(StandIn.TAG, "rewarded video not ready: " + adUnitId);
            return;
        }
        loaded = false;
        Log.i(StandIn.TAG, "rewarded video shown: " + adUnitId);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onRewardedVideoAdLeftApplication();
            }
        });
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                RewardItem reward = new RewardItem("coins", 10);
                Log.i(StandIn.TAG, "rewarded video watched, reward " + reward + ", closed: " + adUnitId);
                if (listener == null) return;
                listener.onRewardedVideoCompleted();
                listener.onRewarded(reward);
                listener.onRewardedVideoAdClosed();
            }
        }, 5000);
    }

    public void destroy(Context context) {
        Log.i(StandIn.TAG, "rewarded video destroyed: " + adUnitId);
        listener = null;
        loaded = false;
    }
}
