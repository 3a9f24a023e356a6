/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdBase): loads a test native ad's assets; the view registered
 * for interaction reports the impression when attached to a window and a click when a clickable view is clicked. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NativeAdBase implements Ad {
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressed;
    private View registeredView;
    private List<View> clickableViews = new ArrayList<>();
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            reportImpression();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public enum MediaCacheFlag {
        ALL
    }

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The cache flag only reaches the log, and no icon or media asset is downloaded.
     */
    public void loadAd(final MediaCacheFlag flag) {
        Log.i(StandIn.TAG, "native load " + placementId + " cache " + flag);
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "native no fill: " + placementId);
                    if (adListener != null) adListener.onError(NativeAdBase.this, AdError.NO_FILL);
                    return;
                }
                loaded = true;
                Log.i(StandIn.TAG, "native loaded: " + placementId);
                if (adListener == null) return;
                adListener.onMediaDownloaded(NativeAdBase.this);
                adListener.onAdLoaded(NativeAdBase.this);
            }
        }, 0);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * Gives the same text for every ad, while the Audience Network class returns the advertiser
     * name sent with the loaded ad.
     */
    public String getAdvertiserName() {
        return "Test Ad: Audience Network";
    }

    public String getAdBodyText() {
        return "Test native ad of " + placementId;
    }

    /**
     * Always true here, while the real answer depends on the loaded ad.
     */
    public boolean hasCallToAction() {
        return true;
    }

    public String getAdCallToAction() {
        return "Install Now";
    }

    /** Fills the icon and media views, makes the clickable views (or the whole view) report clicks, waits for the impression. */
    void register(View view, MediaView mediaView, AdIconView iconView, List<View> clickables) {
        unregisterView();
        registeredView = view;
        clickableViews = clickables == null || clickables.isEmpty() ? Collections.singletonList(view) : new ArrayList<>(clickables);
        fill(iconView, Color.BLUE);
        fill(mediaView, Color.GRAY);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(StandIn.TAG, "native clicked: " + placementId);
                    if (adListener != null) adListener.onAdClicked(NativeAdBase.this);
                }
            });
        }
        view.addOnAttachStateChangeListener(attachListener);
        if (view.isAttachedToWindow()) reportImpression();
    }

    public void unregisterView() {
        if (registeredView == null) return;
        registeredView.removeOnAttachStateChangeListener(attachListener);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(null);
        }
        registeredView = null;
        clickableViews = new ArrayList<>();
    }

    @Override
    public void destroy() {
        Log.i(StandIn.TAG, "native destroyed: " + placementId);
        unregisterView();
        destroyed = true;
        loaded = false;
    }

    /**
     * Paints a plain blue or grey block where the SDK shows the downloaded icon or media image.
     */
    private void fill(ViewGroup holder, int color) {
        if (holder == null) return;
        ImageView image = new ImageView(holder.getContext());
        image.setBackgroundColor(color);
        holder.removeAllViews();
        holder.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void reportImpression() {
        if (impressed || !loaded) return;
        impressed = true;
        Log.i(StandIn.TAG, "native impression: " + placementId);
        if (adListener != null) adListener.onLoggingImpression(this);
    }
}
