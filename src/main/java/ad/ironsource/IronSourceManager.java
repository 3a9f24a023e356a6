/*
 * Single shared bridge between the IronSource SDK and the app's ad objects. init starts the SDK
 * for interstitial and rewarded video and installs one listener per ad unit. Those listeners
 * forward events to whatever AdThirdListener or ShowCallback the ad objects last stored here.
 * Interstitial loads are queued as PendingLoad entries by addPendingLoad and drained, newest
 * first, when the SDK reports a ready or failed interstitial. Logging is gated by the debug flag
 * passed to init.
 */
package ad.ironsource;

import android.app.Activity;
import android.util.Log;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class IronSourceManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IronSourceManager instance;

    public static IronSourceManager getInstance() {

        if (instance == null) {

            synchronized (IronSourceManager.class) {

                if (instance == null) {

                    instance = new IronSourceManager();

                }
            }
        }
        return instance;
    }

    private IronSourceManager() {

    }

    /**
     * False until init runs, so log stays silent before then.
     */
    private boolean debugEnabled;

    /**
     * Receives rewarded-video events; set by IronSourceRewardedAd.showAd just before a show.
     */
    private AdThirdListener listener;

    /**
     * Receives interstitial show events and is replaced by each IronSourceInterstitialAd.showAd.
     */
    private ShowCallback showCallback;

    private ArrayList<PendingLoad> pendingLoads;

    /**
     * One iterator serves the whole life of the list. addPendingLoad inserts through it and the
     * interstitial callbacks remove through it, so the list is changed in no other way.
     */
    private ListIterator<PendingLoad> pendingIterator;

    public void init(Activity activity, String appKey, boolean debug) {

        this.debugEnabled = debug;

        log("IronSource loading");
        // Both ad units are initialized together, so one init call serves both ad classes.
        IronSource.init(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            @Override
            public void onRewardedVideoAdOpened() {
                log("onAdImpression");
                if (listener != null) {
                    listener.onAdImpression();
                }
            }

            @Override
            public void onRewardedVideoAdStarted() {
                log("onRewardedVideoAdStarted");
            }

            @Override
            public void onRewardedVideoAdEnded() {
                log("onRewardedVideoAdEnded");
            }

            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                if (placement != null) {
                    log("onRewardedVideoCompleted: " + placement.getPlacementName());
                }
                if (listener != null) {
                    listener.onRewardedVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                log("onAdClosed");
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                log("onRewardedVideoAvailabilityChanged:" + available);

            }

            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {

                if (error != null) {
                    log("onRewardedVideoAdShowFailed: " + error.getErrorMessage() + " | " + error.getErrorCode());
                }
                if (listener != null) {//show failed ,will notify close
                    listener.onAdClosed();
                }
            }

            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                if (placement != null) {
                    log("onAdClicked: " + placement.getPlacementName());
                }
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {

                log("onInterstitialAdReady");

                // Drains every queued load, not just one. Each waiting loader is told that the
                // single ready interstitial is loaded, under its own placement id.
                if (pendingIterator != null) {
                    while (pendingIterator.hasNext()) {
                        PendingLoad load = pendingIterator.next();
                        pendingIterator.remove();
                        if (load != null) {
                            load.getCallback().onLoaded(load.getPlacementId());
                        }
                    }
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                log("onInterstitialAdLoadFailed: " + error.getErrorMessage() + " | " + error.getErrorCode());
                if (pendingIterator != null) {
                    while (pendingIterator.hasNext()) {
                        PendingLoad load = pendingIterator.next();
                        pendingIterator.remove();
                        if (load != null) {
                            // The numeric SDK error code becomes the string code; for example,
                            // code 7 gives "7".
                            load.getCallback().onError(new AdError(error.getErrorMessage(), error.getErrorCode() + ""));
                        }
                    }
                }

            }

            @Override
            public void onInterstitialAdOpened() {
                log("onInterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                log("onInterstitialAdShowSucceeded");
                // Interstitial impressions are reported on show success, not on
                // onInterstitialAdOpened, which only logs.
                if (showCallback != null) {
                    showCallback.onImpression();
                }
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                log("onInterstitialAdShowFailed");
                // A failed show is delivered as a close, as the rewarded listener also does for
                // show failures.
                if (showCallback != null) {
                    showCallback.onClosed();
                }
            }

            @Override
            public void onInterstitialAdClicked() {
                log("onInterstitialAdClicked");
                if (showCallback != null) {
                    showCallback.onClick();
                }
            }

            @Override
            public void onInterstitialAdClosed() {
                log("onInterstitialAdClosed");
                if (showCallback != null) {
                    showCallback.onClosed();
                }
            }
        });
    }

    public void setListener(AdThirdListener listener) {
        this.listener = listener;
    }

    /**
     * Trace with an empty list: add(A) gives [A] with the cursor after A, and previous() steps
     * back so hasNext() sees A. Adding B then inserts before A, giving [B, A], and previous()
     * again leaves the cursor before B, so draining visits B then A.
     */
    public void addPendingLoad(PendingLoad load) {
        if (pendingLoads == null) {
            pendingLoads = new ArrayList<>();
        }
        if (pendingIterator == null) {
            pendingIterator = pendingLoads.listIterator();
        }
        pendingIterator.add(load);
        if (pendingIterator.hasPrevious()) {
            pendingIterator.previous();
        }
    }



    public void setShowCallback(ShowCallback callback) {
        this.showCallback = callback;
    }

    /**
     * Messages go to logcat under one fixed tag, and only when debug was enabled in init.
     */
    public void log(String msg) {
        if (debugEnabled) {
            Log.d("IronSource_sdk", msg);
        }
    }

}
