/*
 * Builds AdMob-backed ad receivers through reflection on b.a.aa.AdMobReceiver, so that class only
 * has to be present at runtime. Each factory looks up the class by name and fetches a declared
 * static init method whose single parameter is the matching mediation callback. It opens that
 * method's access, invokes it with no target object and casts the result to IThirdAd. Any failure,
 * such as a missing class or method, is printed and turns into a null return.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class AdMobAdapterLoader {

    public static IThirdAd createNativeAdReceiver(IMediateNative imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.AdMobReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initAdvancedNativeAdReceiver", IMediateNative.class);
            // setAccessible lets the call reach the init method even if it is not public. Passing
            // null as the target works only for a static method; otherwise invoke throws and the
            // factory returns null.
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception. A result that is not an IThirdAd also ends here,
        // because its ClassCastException is caught by the same handler.
        return null;
    }

    public static IThirdAd createInterstitialAdReceiver(IMediateInterstitial imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.AdMobReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IThirdAd createBannerAdReceiver(IMediateBanner imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.AdMobReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initBannerReceiver", IMediateBanner.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IThirdAd createRewardedVideoAdReceiver(IMediateVideo imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.AdMobReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
