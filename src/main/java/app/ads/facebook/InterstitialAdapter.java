/*
 * Loads a full-screen Facebook InterstitialAd on the main thread, relays its load, error, click,
 * impression, display and dismiss callbacks to an AdThirdListener, and shows the ad when asked.
 * Only an ad that reports loaded is stored in interstitialAd, which isValid, showAd and destroyAd
 * then read. A failed ad is destroyed in its own error callback and never stored. Callers load
 * first, may check isValid, then call showAd, which does nothing if no usable ad is held.
 */
package app.ads.facebook;

import android.content.Context;

import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

public class InterstitialAdapter extends AbstractAdAdapter {
    private InterstitialAd interstitialAd;
    private Context context;

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(null);
                    interstitialAd.destroy();
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // Unlike the banner check, this also requires isAdLoaded, the same three conditions showAd
        // tests before showing.
        return interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener listener, boolean isTest) {
        this.context = context;
        // Test mode is only ever switched on here; passing false does not reset a value set
        // earlier.
        if (isTest) {
            AdInternalSettings.setTestMode(true);
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each loadAd builds a fresh ad object, and the error path destroys this local
                // instance, so a failed request leaves the stored interstitialAd untouched.
                final InterstitialAd ad = new InterstitialAd(context, placementId);
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad failedAd, AdError adError) {
                        if (listener != null) {
                            // The integer error code is appended to an empty string to form the
                            // code text, e.g. 1001 becomes "1001".
                            listener.onAdError(new b.a.ab.AdError(adError.getErrorMessage(), adError.getErrorCode() + ""));
                        }
                        ad.setAdListener(null);
                        ad.destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (ad instanceof InterstitialAd) {
                            // The callback parameter shadows the local ad, so the check and cast
                            // apply to the object the SDK hands back.
                            interstitialAd = (InterstitialAd) ad;
                        }
                        if (listener != null) {
                            listener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (listener != null) {
                            listener.onAdImpression();
                        }
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        if (listener != null) {
                            // Display and dismissal of the full-screen ad map to the listener's
                            // opened and closed events.
                            listener.onAdOpened();
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }
                };
                ad.setAdListener(adListener);
                // The request is reported before ad.loadAd() is called.
                if (listener != null) {
                    listener.onAdRequested(placementId);
                }
                ad.loadAd();
            }
        });
    }

    @Override
    public void showAd(AdThirdListener listener) {
        // The inherited showAd has an empty body, so the actual show happens below.
        super.showAd(listener);
        // show() is called directly on the calling thread rather than posted like load and
        // destroy; when the ad is missing, unloaded or invalidated, nothing is shown and the
        // listener is not told.
        if (interstitialAd != null && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
    }
}
