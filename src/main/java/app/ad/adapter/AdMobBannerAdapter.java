/*
 * Wraps a Google Mobile Ads banner behind the shared adapter base. The constructor fixes the
 * banner size. loadAd builds an AdView, then wires its callbacks to the given listener and starts
 * the request in one main-thread task. getContextView hands the banner back once it has loaded.
 * The adView field is filled only when a load succeeds with a non-null listener, so until then
 * getContextView defers to the base class and destroyAd does nothing.
 */
package app.ad.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateBanner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerAdapter extends BaseAdAdapter {
    private AdSize adSize = AdSize.SMART_BANNER;
    private AdView adView;
    private AdThirdListener listener;

    public AdMobBannerAdapter(IMediateBanner mediateBanner) {
        // The mediation size is copied into a Google size by width and height; a null size gives a
        // smart banner, which adapts to the screen width.
        b.a.ab.AdSize size = mediateBanner.getAdSize();
        if (size != null)
            adSize = new AdSize(size.getWidth(), size.getHeight());
        else
            adSize = AdSize.SMART_BANNER;
    }

    @Override
    public void destroyAd() {
        // Nothing is destroyed until some load has succeeded, because the field is set only in
        // onAdLoaded.
        if (adView != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    adView.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(int type, IAdNativeView nativeView, AdThirdListener focusAdListener) {
        // A loaded banner is returned as it is, and the impression is reported to the caller's
        // listener at hand-off time rather than from an SDK callback.
        if (this.adView != null) {
            if (focusAdListener != null)
                focusAdListener.onAdImpression();

            return this.adView;
        }

        return super.getContextView(type, nativeView, focusAdListener);
    }

    @Override
    public void loadAd(Context context, final String placementId, final AdThirdListener adListener, boolean isDebug) {
        listener = adListener;
        AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebug) {
            builder.addTestDevice(AdUtil.hashedDeviceId(context));
        }
        final AdRequest adRequest = builder.build();
        // A new AdView is made for each call and kept apart from the field until it loads, so a
        // failed request leaves any earlier loaded banner in place.
        final AdView adView = new AdView(context);
        adView.setAdSize(adSize);
        adView.setAdUnitId(placementId);
        // Listener wiring, the requested notice and the load all run in this one main-thread task,
        // so onAdRequested is sent just before the request starts.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (adListener != null)
                            adListener.onAdError(new AdError(AdUtil.describeError(errorCode), errorCode + ""));
                        // On failure the view is detached from its listener and destroyed; it was
                        // never stored in the field, so later calls keep any earlier banner.
                        adView.setAdListener(null);
                        adView.destroy();

                    }
                    @Override
                    public void onAdLeftApplication() {
                        if (adListener != null)
                            adListener.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        // The view is detached from any old parent so the caller can add it to its
                        // own layout; Android rejects adding a view that still has a parent.
                        ViewParent parent = adView.getParent();
                        if (parent != null && parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(adView);
                        }
                        // With a null listener the loaded view is dropped: the field stays
                        // unchanged and no load time is recorded.
                        if (adListener != null) {
                            AdMobBannerAdapter.this.adView = adView;
                            recordLoadTime();
                            adListener.onAdLoaded(adView);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        if (adListener != null)
                            adListener.onAdClicked();
                    }
                });
                if (adListener != null)
                    adListener.onAdRequested(placementId);

                adView.loadAd(adRequest);
            }
        });
    }
}
