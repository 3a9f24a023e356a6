/*
 * Static factories that return Facebook ad adapters as IThirdAd. The native, native-banner,
 * interstitial and rewarded-video factories ignore their mediation argument and build a plain
 * adapter; both banner factories turn the requested banner height into a Facebook AdSize.
 */
package b.a.aa;

import app.ads.facebook.BannerAdapter;
import app.ads.facebook.InterstitialAdapter;
import app.ads.facebook.NativeAdAdapter;
import app.ads.facebook.NativeBannerAdapter;
import app.ads.facebook.RewardedVideoAdapter;

import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

import com.facebook.ads.AdSize;

/**
 * Facebook模块入口，由FacebookAdapterLoader反射调用
 */
public class FacebookReceiver {

    static IThirdAd initNativeAdReceiver(IMediateNative mediateNative) {
        return new NativeAdAdapter();
    }

    static IThirdAd initNativeBannerAdReceiver(IMediateNative mediateNative) {
        return new NativeBannerAdapter();
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return new InterstitialAdapter();
    }

    static IThirdAd initStandardBannerReceiver(IMediateBanner mediateBanner) {
        // mediateBanner must not be null, since getAdSize() is called on it; a null size from it
        // is handled in toAdSize.
        return new BannerAdapter(toAdSize(mediateBanner.getAdSize()));
    }

    static IThirdAd initRectangleBannerReceiver(IMediateBanner mediateBanner) {
        return new BannerAdapter(toAdSize(mediateBanner.getAdSize()));
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return new RewardedVideoAdapter();
    }

    // 320x50、320x90、300x250矩形
    private static AdSize toAdSize(b.a.ab.AdSize size) {
        // Only the height is read, never the width: 90 gives BANNER_HEIGHT_90, 250 gives
        // RECTANGLE_HEIGHT_250, and a null size or any other height, for example 100, gives
        // BANNER_HEIGHT_50.
        switch (size == null ? 50 : size.getHeight()) {
            case 90:
                return AdSize.BANNER_HEIGHT_90;
            case 250:
                return AdSize.RECTANGLE_HEIGHT_250;
            default:
                return AdSize.BANNER_HEIGHT_50;
        }
    }
}
