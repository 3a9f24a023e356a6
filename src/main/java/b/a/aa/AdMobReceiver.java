/*
 * Static factories that return an AdMob adapter as IThirdAd. The native, interstitial and banner
 * factories build a new adapter around the callback they are given; the rewarded-video factory
 * ignores its argument and returns AdMobRewardedVideoAdapter.getInstance() instead.
 */
package b.a.aa;

import app.ad.adapter.AdMobBannerAdapter;
import app.ad.adapter.AdMobInterstitialAdapter;
import app.ad.adapter.AdMobNativeAdapter;
import app.ad.adapter.AdMobRewardedVideoAdapter;

import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

/**
 * AdMob模块入口，由AdMobAdapterLoader反射调用
 */
public class AdMobReceiver {

    static IThirdAd initAdvancedNativeAdReceiver(IMediateNative mediateNative) {
        return new AdMobNativeAdapter(mediateNative);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return new AdMobInterstitialAdapter(mediateInterstitial);
    }

    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return new AdMobBannerAdapter(mediateBanner);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return AdMobRewardedVideoAdapter.getInstance();
    }
}
