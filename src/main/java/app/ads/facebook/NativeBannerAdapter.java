/*
 * Does the same job as NativeAdAdapter for a Facebook NativeBannerAd. loadAd creates and loads the
 * banner on the main thread, relays SDK callbacks to the AdThirdListener and keeps the banner in
 * nativeBannerAd only after it loads. getContextView fills the IAdNativeView layout with text,
 * icon and AdChoices and registers it with the SDK; it has no media view. destroyAd releases the
 * stored banner on the main thread.
 */
package app.ads.facebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.ArrayList;
import java.util.List;

public class NativeBannerAdapter extends AbstractAdAdapter {

    private Context context;
    /**
     * Assigned only in onAdLoaded; null until then, and unchanged by a failed request.
     */
    private NativeBannerAd nativeBannerAd;

    @Override
    public void destroyAd() {
        if (nativeBannerAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is removed before unregistering and destroying, so teardown
                    // sends no further events to the AdThirdListener.
                    nativeBannerAd.setAdListener(null);
                    nativeBannerAd.unregisterView();
                    nativeBannerAd.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(final int position, final IAdNativeView nativeView, AdThirdListener listener) {
        // Returns null unless the banner is loaded, not invalidated, and nativeView is non-null.
        if (nativeBannerAd != null && nativeView != null && !nativeBannerAd.isAdInvalidated() && nativeBannerAd.isAdLoaded()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(nativeView.getContextViewId(), null, false);
            ViewGroup adChoice = contentView.findViewById(nativeView.getAdChoice());
            TextView headlineView = contentView.findViewById(nativeView.getHeadlineView());
            TextView bodyView = contentView.findViewById(nativeView.getBodyView());
            ViewGroup iconView = contentView.findViewById(nativeView.getIconView());
            final View callToActionView = contentView.findViewById(nativeView.getCallToActionView());

            // Stays null when the layout has no icon slot and is passed to registration as it is.
            AdIconView mainContextIconView = null;

            // The AdChoices view is created only when the layout provides a container for it, and
            // it goes in at index 0.
            if (adChoice != null) {
                AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
                adChoicesView.callOnClick();
                adChoice.addView(adChoicesView, 0);
            }
            if (iconView != null) {
                mainContextIconView = new AdIconView(context);
                // Added with default layout params, so its size comes from the container's own
                // rules.
                iconView.addView(mainContextIconView);
            }
            //prepare button for native
            if (callToActionView != null && callToActionView instanceof TextView) {
                ((TextView) callToActionView).setText(nativeBannerAd.getAdCallToAction());
            }
            if (callToActionView != null) {
                // INVISIBLE keeps the button's space in the layout when the banner reports no call
                // to action.
                callToActionView.setVisibility(!nativeBannerAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
            }

            if (headlineView != null) {
                headlineView.setText(nativeBannerAd.getAdvertiserName());
            }
            if (bodyView != null) {
                bodyView.setText(nativeBannerAd.getAdBodyText());
            }


            // Empty when the layout has no call-to-action view; registration below still takes
            // this list.
            List<View> clickableViews = new ArrayList<>();
            if (callToActionView != null) {
                clickableViews.add(callToActionView);
            }
            //为需要的View都设置点击事件
            for (Integer id : nativeView.getTouchView(position)) {
                // Each id from getTouchView must exist in the layout. A tap is turned into a click
                // on the call-to-action view, so the SDK records it, then nativeView's listener
                // runs; without that view, neither happens.
                contentView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (callToActionView != null) {
                            callToActionView.performClick();
                            if (nativeView.getOnClickListener() != null) {
                                nativeView.getOnClickListener().onClick(view);
                            }
                        }
                    }
                });
            }

            // A single call covers every case; the icon may be null and the list may be empty.
            nativeBannerAd.registerViewForInteraction(contentView, mainContextIconView, clickableViews);
            return (ViewGroup) nativeView.setView(contentView, position);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return nativeBannerAd != null && nativeBannerAd.isAdLoaded() && !nativeBannerAd.isAdInvalidated();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener thirdListener, boolean isTest) {
        // Kept for getContextView, which runs after the asynchronous load completes.
        this.context = context;
        if (isTest) {
            // Only switches test mode on; a false isTest does not turn it off.
            AdInternalSettings.setTestMode(true);
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final NativeBannerAd ad = new NativeBannerAd(context, placementId);
                NativeAdListener listener = new NativeAdListener() {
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

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        if (thirdListener != null) {
                            thirdListener.onMediaDownloaded(ad);
                        }
                    }

                    @Override
                    public void onError(Ad failedAd, AdError adError) {
                        if (thirdListener != null) {
                            // Wraps the SDK message and the numeric code, converted to a string,
                            // in the listener's own error type.
                            thirdListener.onAdError(new b.a.ab.AdError(adError.getErrorMessage(), adError.getErrorCode() + ""));
                        }
                        // The failed request is discarded, and any banner stored earlier in
                        // nativeBannerAd is left as it was.
                        ad.setAdListener(null);
                        ad.destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // The parameter is the generic Ad and shadows the outer request, so it is
                        // checked before being stored.
                        if (ad instanceof NativeBannerAd) {
                            nativeBannerAd = (NativeBannerAd) ad;
                        }
                        if (thirdListener != null) {
                            thirdListener.onAdLoaded(ad);
                        }
                    }
                };
                // Attached before loadAd so the load's callbacks always find the listener;
                // onAdRequested is reported first.
                ad.setAdListener(listener);
                if (thirdListener != null) {
                    thirdListener.onAdRequested(placementId);
                }
                ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }
        });
    }
}
