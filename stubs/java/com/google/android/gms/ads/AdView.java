/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): a banner view that loads a test banner,
 * reports its impression when attached to a window and its click (opened, left application) when tapped. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a gray "Test Ad" label instead of a fetched banner. A tap anywhere on the view counts as a
 * click, and the impression is reported once per load.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loaded || adListener == null) return;
                Log.i(StandIn.TAG, "banner clicked: " + adUnitId);
                adListener.onAdClicked();
                adListener.onAdOpened();
                adListener.onAdLeftApplication();
            }
        });
    }

    /**
     * The SDK throws IllegalStateException when the size is set a second time; this stub simply
     * replaces it.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The SDK throws IllegalStateException if size or unit id is missing; here a missing size
     * gives a full-width, 50 dp banner.
     */
    public void loadAd(AdRequest request) {
        Log.i(StandIn.TAG, "banner load " + adUnitId + " " + adSize + " " + request);
        destroyed = false;
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "banner no fill: " + adUnitId);
                    if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                showTestBanner();
                loaded = true;
                impressed = false;
                Log.i(StandIn.TAG, "banner loaded: " + adUnitId);
                if (adListener != null) adListener.onAdLoaded();
                if (isAttachedToWindow()) reportImpression();
            }
        }, 0);
    }

    public void destroy() {
        Log.i(StandIn.TAG, "banner destroyed: " + adUnitId);
        destroyed = true;
        loaded = false;
        removeAllViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (loaded && !impressed) {
            impressed = true;
            Log.i(StandIn.TAG, "banner impression: " + adUnitId);
            if (adListener != null) adListener.onAdImpression();
        }
    }

    private void showTestBanner() {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null || adSize.getWidth() < 0 ? LayoutParams.MATCH_PARENT : (int) (adSize.getWidth() * density);
        int height = (int) ((adSize == null || adSize.getHeight() < 0 ? 50 : adSize.getHeight()) * density);
        TextView label = new TextView(getContext());
        label.setText("Test Ad");
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(Color.LTGRAY);
        removeAllViews();
        addView(label, new LayoutParams(width, height));
    }
}
