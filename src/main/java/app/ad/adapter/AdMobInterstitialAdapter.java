/*
 * Wraps a Google Mobile Ads interstitial behind the IThirdAd contract and turns its SDK callbacks
 * into AdThirdListener calls. loadAd builds the request, then on the main thread attaches the
 * listener and starts loading. Only onAdLoaded, with a non-null listener, puts the new ad into the
 * field and stamps the load time. isValid and showAd read that field, so they see nothing until a
 * load has succeeded. destroyAd detaches the listener on the main thread.
 */
package app.ad.adapter;

import android.content.Context;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateInterstitial;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobInterstitialAdapter extends BaseAdAdapter {
    /**
     * Assigned only in onAdLoaded, so it stays null until a load succeeds and keeps the previous
     * ad while a newer load is pending.
     */
    private InterstitialAd interstitialAd;

    public AdMobInterstitialAdapter(IMediateInterstitial mediateInterstitial) {

    }

    @Override
    public void destroyAd() {
        if (interstitialAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.setAdListener(null);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // Requires a finished load plus the base class's one-hour window counted from
        // recordLoadTime.
        return interstitialAd != null && interstitialAd.isLoaded() && super.isValid();
    }

    @Override
    public void loadAd(Context context, final String placementId, final AdThirdListener adListener, final boolean isDebug) {
        final AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebug) {
            // In debug mode this device's hashed id is registered as a test device.
            builder.addTestDevice(AdUtil.hashedDeviceId(context));
        }
        final AdRequest adRequest = builder.build();
        // A local instance, so an unfinished load never replaces the ad that showAd would present.
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(placementId);

        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        if (adListener != null)
                            adListener.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (adListener != null)
                            adListener.onAdError(new AdError(AdUtil.describeError(errorCode), errorCode + ""));

                        // Detaching after a failure stops further callbacks from this abandoned
                        // instance.
                        interstitialAd.setAdListener(null);
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the application is the only SDK signal forwarded as a click.
                        if (adListener != null)
                            adListener.onAdClicked();
                    }

                    @Override
                    public void onAdLoaded() {
                        if (adListener != null) {
                            // The ad is published and timed before the listener hears of it, so
                            // the listener can call isValid or showAd at once.
                            AdMobInterstitialAdapter.this.interstitialAd = interstitialAd;
                            recordLoadTime();
                            adListener.onAdLoaded(interstitialAd);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (adListener != null) {
                            adListener.onAdOpened();
                            // Every open is also reported as an impression.
                            adListener.onAdImpression();
                        }
                    }
                });
                if (adListener != null)
                    adListener.onAdRequested(placementId);

                // Loading starts only after the listener is attached, so no callback of this
                // request is lost.
                interstitialAd.loadAd(adRequest);
            }
        });
    }

    @Override
    public void showAd(final AdThirdListener adListener) {
        super.showAd(adListener);
        try {
            if (interstitialAd != null) {
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, since the ad may not be ready when the
                        // runnable finally runs.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
