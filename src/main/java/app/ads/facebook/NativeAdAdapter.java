/*
 * Wraps one Facebook SDK NativeAd behind the adapter interface. loadAd saves the context, then
 * builds and loads the ad on the main thread, forwarding SDK callbacks to the AdThirdListener. It
 * stores the ad in nativeAd only when onAdLoaded fires. getContextView inflates the layout that
 * IAdNativeView describes, fills it from the loaded ad and registers it for clicks and
 * impressions; isValid applies the same loaded-and-not-invalidated check. destroyAd tears the
 * stored ad down on the main thread, so loadAd must run first for the other methods to have a
 * context and an ad.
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
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends AbstractAdAdapter {

    /**
     * Saved by loadAd and reused later to inflate the layout and build the SDK views.
     */
    private Context context;
    /**
     * Stays null while a request is pending or after one fails, which makes isValid false and
     * getContextView return null.
     */
    private NativeAd nativeAd;

    @Override
    public void destroyAd() {
        if (nativeAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Clearing the listener first keeps any late SDK callback from reaching the
                    // AdThirdListener during teardown.
                    nativeAd.setAdListener(null);
                    nativeAd.unregisterView();
                    nativeAd.destroy();
                }
            });
        }
    }

    @Override
    public ViewGroup getContextView(final int position, final IAdNativeView nativeView, AdThirdListener listener) {
        // Same test as isValid, plus a non-null nativeView; if any part fails no view is built.
        if (nativeAd != null && nativeView != null && !nativeAd.isAdInvalidated() && nativeAd.isAdLoaded()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent; the view goes to nativeView.setView at the end, and its
            // result is what the caller receives.
            View contentView = inflater.inflate(nativeView.getContextViewId(), null, false);
            // Every slot is found by an id that IAdNativeView supplies; an id the layout lacks
            // gives null, and that element is skipped below.
            ViewGroup adChoice = contentView.findViewById(nativeView.getAdChoice());
            ViewGroup iconView = contentView.findViewById(nativeView.getIconView());
            ViewGroup mediaControllsContainer = contentView.findViewById(nativeView.getMediaViewContainer());
            TextView headlineView = contentView.findViewById(nativeView.getHeadlineView());
            TextView bodyView = contentView.findViewById(nativeView.getBodyView());
            final View callToActionView = contentView.findViewById(nativeView.getCallToActionView());
            //显示广告的来源
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            if (adChoice != null) {
                adChoice.addView(adChoicesView, 0);
            }
            //显示广告的图标
            AdIconView icon = null;
            if (iconView != null) {
                icon = new AdIconView(context);
                iconView.addView(icon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            //显示广告的封面图
            MediaView media = null;
            if (mediaControllsContainer != null) {
                media = new MediaView(context);
                mediaControllsContainer.addView(media, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            if (headlineView != null) {
                headlineView.setText(nativeAd.getAdvertiserName());
            }
            if (bodyView != null) {
                bodyView.setText(nativeAd.getAdBodyText());
            }
            if (callToActionView != null) {
                // INVISIBLE rather than GONE, so the button keeps its space in the layout when the
                // ad has no call to action.
                callToActionView.setVisibility(!nativeAd.hasCallToAction() ? View.INVISIBLE : View.VISIBLE);
            }
            //prepare button for native
            if (callToActionView != null && callToActionView instanceof TextView) {
                ((TextView) callToActionView).setText(nativeAd.getAdCallToAction());
            }
            // Holds at most the call-to-action view; it decides below which registration overload
            // is used.
            List<View> clickableViews = new ArrayList<>();
            if (callToActionView != null) {
                clickableViews.add(callToActionView);
            }
            //为需要的View都设置点击事件
            for (Integer id : nativeView.getTouchView(position)) {
                // Each id from getTouchView must exist in the layout. A tap is redirected to
                // callToActionView.performClick so it reaches the SDK's registered click target,
                // then nativeView's own listener runs; without a call-to-action view, neither
                // happens.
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
            // Picks one of four overloads by whether the icon and clickable list exist. For
            // example, a layout with an icon slot but no call-to-action view has a non-null icon
            // and an empty list, so it takes the third branch; media may be null in any branch.
            if ((icon == null) && (clickableViews.size() == 0)) {
                nativeAd.registerViewForInteraction(contentView, media);
            } else if (icon == null) {
                nativeAd.registerViewForInteraction(contentView, media, clickableViews);
            } else if (clickableViews.size() == 0) {
                nativeAd.registerViewForInteraction(contentView, media, icon);
            } else {
                nativeAd.registerViewForInteraction(contentView, media, icon, clickableViews);
            }
            return (ViewGroup) nativeView.setView(contentView, position);
        }
        return null;
    }

    @Override
    public boolean isValid() {
        return nativeAd != null && nativeAd.isAdLoaded() && !nativeAd.isAdInvalidated();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener thirdListener, boolean isTest) {
        // Stored before the asynchronous load so getContextView can use it once the ad arrives.
        this.context = context;
        if (isTest) {
            // Test mode is only switched on here; a false isTest leaves the earlier setting as it
            // was.
            AdInternalSettings.setTestMode(true);
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final NativeAd ad = new NativeAd(context, placementId);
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
                            // The SDK error becomes the listener's error type, with the numeric
                            // code turned into text, e.g. 2000 becomes "2000".
                            thirdListener.onAdError(new b.a.ab.AdError(adError.getErrorMessage(), adError.getErrorCode() + ""));
                        }
                        // Only the failed request is detached and destroyed; nativeAd is not
                        // touched, so an ad loaded earlier stays in place.
                        ad.setAdListener(null);
                        ad.destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // This callback parameter shadows the outer request and is typed as the
                        // generic Ad, hence the type check before storing it.
                        if (ad instanceof NativeAd) {
                            nativeAd = (NativeAd) ad;
                        }
                        if (thirdListener != null) {
                            thirdListener.onAdLoaded(ad);
                        }
                    }
                };
                // The listener is attached and onAdRequested reported before loadAd starts, so no
                // callback can arrive unhandled.
                ad.setAdListener(listener);
                if (thirdListener != null) {
                    thirdListener.onAdRequested(placementId);
                }
                // Asks the SDK to cache all of the ad's media during the load.
                ad.loadAd(NativeAdBase.MediaCacheFlag.ALL);
            }
        });
    }
}
