/*
 * Loads and shows IronSource interstitials for one placement at a time, routing SDK results
 * through the IronSourceManager singleton. A load answers at once when the SDK already holds a
 * ready, uncapped interstitial. Otherwise it queues a PendingLoad on the manager and asks the SDK
 * to fetch, and the manager's interstitial listener later drains that queue. showAd installs a
 * ShowCallback on the manager so impression, click and close events reach the caller's listener.
 */
package ad.ironsource;

import android.content.Context;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceInterstitialAd extends IronSourceBaseAd {

    /**
     * Set by loadAd and cleared by destroyAd; isValid treats null as not valid.
     */
    private String placementId;

    private void log(String msg) {
        IronSourceManager.getInstance().log(msg);
    }

    @Override
    public void destroyAd() {
        placementId = null;
    }

    @Override
    public boolean isValid() {
        return placementId != null && IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(placementId);
    }

    @Override
    public void loadAd(Context context, String placementId, final AdThirdListener listener, boolean debug) {
        super.loadAd(context, placementId,listener, debug);
        this.placementId = placementId;

        if (IronSource.isInterstitialReady() && !IronSource.isInterstitialPlacementCapped(placementId)) {
            log("ad load success for cache");
            if (listener != null) {
                listener.onAdLoaded(placementId);
            }
        } else {
            log("ad load success for network");
            // The pending entry is queued before loadInterstitial so that a ready or failed
            // callback from the SDK finds it. onAdRequested is sent only on this network path, not
            // on the cached one.
            IronSourceManager.getInstance().addPendingLoad(new PendingLoad(new LoadCallback() {
                @Override
                public void onError(AdError adError) {
                    if (listener != null) {
                        listener.onAdError(adError);
                    }
                }

                @Override
                public void onLoaded(String pid) {
                    if (listener != null) {
                        listener.onAdLoaded(pid);
                    }

                }
            }, placementId));
            if (listener != null) {
                listener.onAdRequested(placementId);
            }
            IronSource.loadInterstitial();
        }


    }

    @Override
    public void showAd(AdThirdListener listener) {
        log("ad prepare to show");
        boolean available = IronSource.isInterstitialReady();
        boolean cap = IronSource.isInterstitialPlacementCapped(placementId);
        if (available && !cap) {
            // The manager holds a single ShowCallback, so the most recent showAd decides which
            // listener gets interstitial events.
            IronSourceManager.getInstance().setShowCallback(new ShowCallback() {
                @Override
                public void onImpression() {
                    if (listener != null) {
                        listener.onAdImpression();
                    }
                }

                @Override
                public void onClick() {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }

                @Override
                public void onClosed() {
                    if (listener != null) {
                        listener.onAdClosed();
                    }
                }
            });
            IronSource.showInterstitial(placementId);
        } else {
            // A show that cannot start is reported to the listener as onAdClosed rather than as an
            // error.
            IronSourceManager.getInstance().log("ad show failure , available = " + available + ",capped = " + cap);
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }


}
