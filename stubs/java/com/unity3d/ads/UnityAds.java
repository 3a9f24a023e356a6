/* Stand-in for Unity Ads (com.unity3d.ads.UnityAds): the SDK of a test device (test mode game id): initialize() makes it
 * initialized and every placement ready; a shown video starts at once and finishes (completed) after 5 s of watching,
 * or with an error if setFail(true) was called meanwhile. */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {

    public enum FinishState {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError {
        INITIALIZE_FAILED, NOT_INITIALIZED, SHOW_ERROR
    }

    private static boolean initialized;
    private static boolean showing;
    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, final String gameId, IUnityAdsListener unityAdsListener) {
        Log.i(StandIn.TAG, "initialize " + gameId);
        listener = unityAdsListener;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "initialize failed: " + gameId);
                    if (listener != null) listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "initialization failed");
                    return;
                }
                // A successful initialization sends no onUnityAdsReady here; the real SDK reports
                // each placement ready once it has loaded.
                initialized = true;
                Log.i(StandIn.TAG, "initialized: " + gameId);
            }
        }, 0);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setListener(IUnityAdsListener unityAdsListener) {
        listener = unityAdsListener;
    }

    /**
     * The placement id is ignored, so all placements are ready or not together, where the real SDK
     * answers per placement.
     */
    public static boolean isReady(String placementId) {
        return initialized && !showing && !StandIn.isFail();
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            Log.i(StandIn.TAG, "show failed, not ready: " + placementId);
            if (listener != null) listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        showing = true;
        Log.i(StandIn.TAG, "video started: " + placementId);
        if (listener != null) listener.onUnityAdsStart(placementId);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                showing = false;
                FinishState state = StandIn.isFail() ? FinishState.ERROR : FinishState.COMPLETED;
                Log.i(StandIn.TAG, "video finished (" + state + "): " + placementId);
                if (listener != null) listener.onUnityAdsFinish(placementId, state);
                if (listener != null) listener.onUnityAdsReady(placementId);
            }
        }, 5000);
    }
}
