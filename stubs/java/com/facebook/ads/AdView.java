/* Stand-in for Facebook Audience Network (com.facebook.ads.AdView): a banner view that loads a test banner,
 * reports its impression when attached to a window and a click when tapped. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loaded || adListener == null) return;
                Log.i(StandIn.TAG, "banner clicked: " + AdView.this.placementId);
                adListener.onAdClicked(AdView.this);
            }
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fetches no ad. After a posted step it reports AdError.NO_FILL when StandIn.isFail() is set,
     * or else fills the view with a grey label of the requested height in dp.
     */
    public void loadAd() {
        Log.i(StandIn.TAG, "banner load " + placementId + " height " + adSize.getHeight());
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (StandIn.isFail()) {
                    Log.i(StandIn.TAG, "banner no fill: " + placementId);
                    if (adListener != null) adListener.onError(AdView.this, AdError.NO_FILL);
                    return;
                }
                TextView label = new TextView(getContext());
                label.setText("Test Ad");
                label.setGravity(Gravity.CENTER);
                label.setBackgroundColor(Color.LTGRAY);
                removeAllViews();
                addView(label, new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) (adSize.getHeight() * getResources().getDisplayMetrics().density)));
                loaded = true;
                impressed = false;
                Log.i(StandIn.TAG, "banner loaded: " + placementId);
                if (adListener != null) adListener.onAdLoaded(AdView.this);
                if (isAttachedToWindow()) reportImpression();
            }
        }, 0);
    }

    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        Log.i(StandIn.TAG, "banner destroyed: " + placementId);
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
            Log.i(StandIn.TAG, "banner impression: " + placementId);
            if (adListener != null) adListener.onLoggingImpression(this);
        }
    }
}
