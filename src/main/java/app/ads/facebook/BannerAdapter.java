/*
 * Loads a Facebook banner AdView for a placement on the main thread and forwards its load, error,
 * click and impression callbacks to an AdThirdListener. A view is stored in adView only after it
 * reports loaded, so isValid and destroyAd act on the last banner that loaded successfully. A view
 * that fails is torn down inside its own error callback and is never stored. Until a load
 * succeeds, isValid returns false and destroyAd does nothing.
 */
package app.ads.facebook;

import android.content.Context;

import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.internal.settings.AdInternalSettings;

public class BannerAdapter extends AbstractAdAdapter {

    private AdSize adSize;
    private AdView adView;

    public BannerAdapter(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public void destroyAd() {
        // The null check runs on the calling thread, while the SDK teardown is posted to the main
        // thread like the SDK calls in loadAd.
        if (adView != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adView.setAdListener(null);
                    adView.destroy();
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // No separate loaded check is needed because adView is only assigned in onAdLoaded;
        // validity then lasts until the SDK marks the banner invalidated.
        return adView != null && !adView.isAdInvalidated();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener thirdListener, boolean isTest) {
        // Test mode is only switched on here and never off, so a later call with false leaves any
        // earlier true setting in place.
        if (isTest) {
            AdInternalSettings.setTestMode(true);
        }
        // Creating the view, attaching the listener and loading all happen in a task handed to the
        // main thread, so the request may start after loadAd returns.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final AdView view = new AdView(context, placementId, adSize);
                AdListener listener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (thirdListener != null) {
                            // The SDK's numeric error code is turned into a string for the app's
                            // own AdError, e.g. code 2000 becomes "2000".
                            thirdListener.onAdError(new b.a.ab.AdError(adError.getErrorMessage(), adError.getErrorCode() + ""));
                        }
                        // Detaching the listener before destroy keeps the failed view from sending
                        // further callbacks to thirdListener.
                        view.setAdListener(null);
                        view.destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (ad instanceof AdView) {
                            // The stored reference moves to the newly loaded banner, replacing any
                            // earlier one.
                            adView = (AdView) ad;
                        }
                        if (thirdListener != null) {
                            thirdListener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (thirdListener != null) {
                            thirdListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (thirdListener != null) {
                            thirdListener.onAdImpression();
                        }
                    }
                };
                view.setAdListener(listener);
                // The request is reported before view.loadAd() is called, so the listener hears of
                // it ahead of any load or error callback.
                if (thirdListener != null) {
                    thirdListener.onAdRequested(placementId);
                }
                view.loadAd();
            }
        });
    }
}
