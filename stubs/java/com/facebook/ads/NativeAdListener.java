/* Stand-in for Facebook Audience Network (com.facebook.ads.NativeAdListener): a native ad's events. */
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
