/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeBannerAd): a native banner ad (icon, no media). */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
        register(view, null, iconView, clickableViews);
    }
}
