/*
 * Loads a Google unified native ad through an AdLoader and later binds it into layouts supplied by
 * an IAdNativeView. loadAd stores the context and maps the mediation option to an AdChoices
 * corner, then builds and starts the loader on the main thread. A successful load keeps the ad in
 * nativeAd. getContextView depends on that load: it returns null while nativeAd is empty and
 * inflates its layouts with the stored context. destroyAd releases the held ad on the main thread.
 */
package app.ad.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateNative;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeAdapter extends BaseAdAdapter {
    private IMediateNative mediateNative;
    private UnifiedNativeAd nativeAd;
    private Context context;

    public AdMobNativeAdapter(IMediateNative mediateNative) {
        this.mediateNative = mediateNative;
    }

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    nativeAd.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(int type, final IAdNativeView adView, AdThirdListener
            focusAdListener) {
        // The method returns null when no ad has been stored, for example when the load came back
        // with a null listener, so callers must handle a missing view.
        if (nativeAd == null) return null;

        // Three layers are combined. The outer context view is inflated first. The unified view is
        // inflated on its own and wrapped in a UnifiedNativeAdView built in code, which is placed
        // in the container found in the outer view. The asset lookups below search the whole root,
        // so they reach views inside the inserted unified view as well.
        final ViewGroup rootView = (ViewGroup) View.inflate(context, adView.getContextViewId(), null);
        ViewGroup unifiedView = (ViewGroup) View.inflate(context, adView.getAdMobUnifiedViewId(), null);
        ViewGroup unifiedContainer = rootView.findViewById(adView.getAdMobUnifiedContainerId());
        final UnifiedNativeAdView adMobUnifiedView = new UnifiedNativeAdView(context);
        adMobUnifiedView.addView(unifiedView);
        unifiedContainer.addView(adMobUnifiedView);
        ViewGroup mediaPlaceholder = rootView.findViewById(adView.getMediaViewContainer());
        ImageView iconImageView = rootView.findViewById(adView.getIconView());
        TextView headlineView = rootView.findViewById(adView.getHeadlineView());
        TextView bodyView = rootView.findViewById(adView.getBodyView());
        final View callToActionView = rootView.findViewById(adView.getCallToActionView());
        MediaView mediaView = null;
        // A new MediaView replaces whatever the placeholder holds; with no placeholder, no media
        // view is registered with the ad view.
        if (mediaPlaceholder != null) {
            mediaView = new MediaView(context);
            mediaPlaceholder.removeAllViews();
            mediaPlaceholder.addView(mediaView);
        }
        if (mediaView != null)
            adMobUnifiedView.setMediaView(mediaView);
        // Asset views are registered even when they are null; the checks below read them back
        // through the ad view before filling them.
        adMobUnifiedView.setHeadlineView(headlineView);
        adMobUnifiedView.setBodyView(bodyView);
        adMobUnifiedView.setIconView(iconImageView);
        adMobUnifiedView.setCallToActionView(callToActionView);

        // Headline and body are cast to TextView without a type check, so those ids must name
        // TextViews. The call to action is filled only when it is a TextView, and the icon only
        // when the ad supplies an image.
        if (adMobUnifiedView.getHeadlineView() != null)
            ((TextView) adMobUnifiedView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (adMobUnifiedView.getBodyView() != null)
            ((TextView) adMobUnifiedView.getBodyView()).setText(nativeAd.getBody());

        if (adMobUnifiedView.getCallToActionView() != null && adMobUnifiedView.getCallToActionView() instanceof TextView)
            ((TextView) adMobUnifiedView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (adMobUnifiedView.getIconView() != null && nativeAd.getIcon() != null)
            ((ImageView) adMobUnifiedView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        // The ad is attached after every asset view is registered and filled, so the SDK sees the
        // complete set of views.
        adMobUnifiedView.setNativeAd(nativeAd);

        // For any type other than 0, the headline, body and icon are made non-clickable; type 0
        // leaves them as inflated. The call to action is always made clickable.
        if (type != 0 && headlineView != null) headlineView.setClickable(false);
        if (type != 0 && bodyView != null) bodyView.setClickable(false);
        if (type != 0 && iconImageView != null) iconImageView.setClickable(false);
        if (callToActionView != null) callToActionView.setClickable(true);
        // Each touch id for this type is made clickable and registered as the advertiser view, so
        // the last id in the list is the one that stays registered. Its clicks are forwarded to
        // the call-to-action view and then to the caller's listener. Every id must exist in the
        // root, because a missing id gives a null view here. With no call-to-action view, clicks
        // on these views do nothing, not even the caller callback.
        for (Integer id : adView.getTouchView(type)) {
            rootView.findViewById(id).setClickable(true);
            adMobUnifiedView.setAdvertiserView(rootView.findViewById(id));
            rootView.findViewById(id).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callToActionView != null) {
                        callToActionView.performClick();
                        if (adView.getOnClickListener() != null)
                            adView.getOnClickListener().onClick(view);
                    }
                }
            });
        }

        // The caller's setView decides the final view for this type, and its result is cast to
        // ViewGroup.
        return (ViewGroup) adView.setView(rootView, type);
    }

    @Override
    public void loadAd(Context context, final String placementId, final AdThirdListener
            adListener, final boolean isDebug) {
        // The context is kept for getContextView, which inflates all its layouts with it.
        this.context = context;
        NativeAdOptions adOptions;
        // Option values 0 to 3 pick the AdChoices corner in the order top-left, top-right,
        // bottom-right, bottom-left; for example 2 puts it bottom-right. Any other value keeps the
        // SDK default.
        switch (mediateNative.getNativeAdOptions()) {
            case 0:
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build();
                break;
            case 1:
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build();
                break;
            case 2:
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_RIGHT).build();
                break;
            case 3:
                adOptions = new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_BOTTOM_LEFT).build();
                break;
            default:
                adOptions = new NativeAdOptions.Builder()
                        .build();
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AdLoader adLoader = new AdLoader.Builder(context, placementId)
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                                // The ad is stored only when a listener exists. With a null
                                // listener, nativeAd keeps whatever it held before and no load
                                // time is recorded.
                                if (adListener != null) {
                                    nativeAd = unifiedNativeAd;
                                    recordLoadTime();
                                    adListener.onAdLoaded(unifiedNativeAd);
                                }
                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                if (adListener != null)
                                    adListener.onAdClicked();
                            }

                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                if (adListener != null)
                                    adListener.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                // A failure only reports the error; nativeAd keeps any earlier ad.
                                super.onAdFailedToLoad(errorCode);
                                if (adListener != null)
                                    adListener.onAdError(new AdError(AdUtil.describeError(errorCode), errorCode + ""));
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                if (adListener != null)
                                    adListener.onAdImpression();
                            }

                            @Override
                            public void onAdLoaded() {
                                // The loaded ad itself arrives through the unified-ad listener
                                // above, so this callback forwards nothing.
                                super.onAdLoaded();
                            }
                        }).withNativeAdOptions(adOptions)
                        .build();
                // In debug mode the request marks this device as a test device by its hashed id.
                adLoader.loadAd(isDebug
                        ?
                        new AdRequest.Builder()
                                .addTestDevice(AdUtil.hashedDeviceId(context))
                                .build()
                        :
                        new AdRequest.Builder()
                                .build());
                // onAdRequested is sent only after loadAd has been called, within the same
                // main-thread task.
                if (adListener != null)
                    adListener.onAdRequested(placementId);
            }
        });
    }
}
