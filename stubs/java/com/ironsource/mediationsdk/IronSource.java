/* Stand-in for ironSource (com.ironsource.mediationsdk.IronSource): the SDK of a test device. After init, rewarded videos load
 * by themselves (availability changes), interstitials load on loadInterstitial(); a shown ad opens at once, a tap (StandIn.click)
 * is a click, and after 5 s of watching it rewards (videos) and closes. No placement is capped. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

/**
 * Keeps all SDK state in static fields and serves test ads through StandIn with no network. Shown
 * ads close themselves after 5 s instead of when the user closes them.
 */
public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    private static boolean initialized;
    private static boolean rewardedVideoUnit;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;
    private static boolean showing;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(StandIn.TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        initialized = true;
        rewardedVideoUnit = Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO);
        refreshRewardedVideo();
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /**
     * Always false here, whereas the SDK reports the capping and pacing set for the placement.
     */
    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static void loadInterstitial() {
        Log.i(StandIn.TAG, "interstitial load");
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || StandIn.isFail()) {
                    IronSourceError error = initialized ? new IronSourceError(509, "No ads to show") : new IronSourceError(508, "Init not called");
                    Log.i(StandIn.TAG, "interstitial load failed: " + error.getErrorMessage());
                    if (interstitialListener != null) interstitialListener.onInterstitialAdLoadFailed(error);
                    return;
                }
                interstitialReady = true;
                Log.i(StandIn.TAG, "interstitial ready");
                if (interstitialListener != null) interstitialListener.onInterstitialAdReady();
            }
        }, 0);
    }

    public static void showInterstitial(final String placementName) {
        if (!interstitialReady) {
            Log.i(StandIn.TAG, "interstitial show failed: not ready");
            if (interstitialListener != null) interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        Log.i(StandIn.TAG, "interstitial shown: " + placementName);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) interstitialListener.onInterstitialAdClicked();
            }
        });
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                Log.i(StandIn.TAG, "interstitial closed: " + placementName);
                if (interstitialListener != null) interstitialListener.onInterstitialAdClosed();
            }
        }, 5000);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    /**
     * Always false, unlike the SDK's capping check.
     */
    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static void showRewardedVideo(final String placementName) {
        if (!rewardedVideoAvailable) {
            Log.i(StandIn.TAG, "rewarded video show failed: not available");
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        showing = true;
        setRewardedVideoAvailable(false);
        Log.i(StandIn.TAG, "rewarded video shown: " + placementName);
        // Built from the name alone, so unlike the SDK's placement it carries no reward name or
        // amount for onRewardedVideoAdRewarded.
        final Placement placement = new Placement(placementName);
        StandIn.setShowing(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAdClicked(placement);
            }
        });
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
        }
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                StandIn.setShowing(null);
                showing = false;
                Log.i(StandIn.TAG, "rewarded video watched, rewarded and closed: " + placementName);
                if (rewardedVideoListener != null) {
                    rewardedVideoListener.onRewardedVideoAdEnded();
                    rewardedVideoListener.onRewardedVideoAdRewarded(placement);
                    rewardedVideoListener.onRewardedVideoAdClosed();
                }
                refreshRewardedVideo();
            }
        }, 5000);
    }

    /** The SDK loads the next rewarded video by itself; no fill while StandIn fails. */
    static void refreshRewardedVideo() {
        if (!initialized || !rewardedVideoUnit) return;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (!showing) setRewardedVideoAvailable(!StandIn.isFail());
            }
        }, 0);
    }

    private static void setRewardedVideoAvailable(boolean available) {
        if (rewardedVideoAvailable == available) return;
        rewardedVideoAvailable = available;
        Log.i(StandIn.TAG, "rewarded video available = " + available);
        if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
    }
}
