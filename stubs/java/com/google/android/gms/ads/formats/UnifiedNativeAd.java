/* Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.UnifiedNativeAd): a test native ad's assets;
 * its UnifiedNativeAdView reports the impression and the clicks to the loader's AdListener. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.StandIn;

/**
 * All assets are fixed test values rather than those of a fetched ad. The impression and clicks
 * reach only the loader's AdListener, which destroy drops.
 */
public class UnifiedNativeAd {
    private final String adUnitId;
    private AdListener adListener;
    private boolean impressed;

    public UnifiedNativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test Ad: Google Ads";
    }

    public String getBody() {
        return "Test native ad of " + adUnitId;
    }

    public String getCallToAction() {
        return "INSTALL";
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(Color.BLUE));
    }

    public void destroy() {
        Log.i(StandIn.TAG, "native destroyed: " + adUnitId);
        adListener = null;
    }

    void recordImpression() {
        if (impressed || adListener == null) return;
        impressed = true;
        Log.i(StandIn.TAG, "native impression: " + adUnitId);
        adListener.onAdImpression();
    }

    void recordClick() {
        if (adListener == null) return;
        Log.i(StandIn.TAG, "native clicked: " + adUnitId);
        adListener.onAdClicked();
        adListener.onAdOpened();
        adListener.onAdLeftApplication();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
