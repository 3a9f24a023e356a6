/*
 * Static entry points for the ironSource module. initialize hands the activity, app key and debug
 * flag to IronSourceManager, and the two factories return new interstitial and rewarded adapters,
 * ignoring the mediation callbacks they receive.
 */
package b.a.aa;

import android.app.Activity;

import ad.ironsource.IronSourceInterstitialAd;
import ad.ironsource.IronSourceManager;
import ad.ironsource.IronSourceRewardedAd;

import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

/**
 * ironSource模块入口，由IronSourceAdapterLoader反射调用
 */
public class IronSourceReceiver {

    static void initialize(Activity activity, String appKey, boolean debug) {
        IronSourceManager.getInstance().init(activity, appKey, debug);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return new IronSourceInterstitialAd();
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return new IronSourceRewardedAd();
    }
}
