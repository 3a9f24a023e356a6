/*
 * Creates Facebook-backed ad receivers through reflection on b.a.aa.FacebookReceiver, with one
 * static factory per ad format. Each factory resolves the class by name and looks up a declared
 * static init method whose single parameter is the callback interface. It then opens that method's
 * access, invokes it without a target object and casts the result to IThirdAd. Exceptions are
 * printed and yield null.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class FacebookAdapterLoader {

    public static IThirdAd createNativeAdReceiver(IMediateNative imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initNativeAdReceiver", IMediateNative.class);
            initMethod.setAccessible(true);
            // If the reflected method returns the wrong type, the cast throws ClassCastException,
            // and the catch turns it into null just like a missing class.
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IThirdAd createInterstitialAdReceiver(IMediateInterstitial imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the same IMediateNative callback as createNativeAdReceiver; the reflected method name
     * initNativeBannerAdReceiver is the only difference between the two.
     */
    public static IThirdAd createNativeBannerAdReceiver(IMediateNative imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initNativeBannerAdReceiver", IMediateNative.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Standard and rectangle banners both take IMediateBanner, so the init method name alone
     * selects the banner format.
     */
    public static IThirdAd createStandardBannerAdReceiver(IMediateBanner imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initStandardBannerReceiver", IMediateBanner.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IThirdAd createRectangleBannerAdReceiver(IMediateBanner imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initRectangleBannerReceiver", IMediateBanner.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null result means the rewarded video receiver could not be built, and the cause is visible
     * only in the printed stack trace.
     */
    public static IThirdAd createRewardedVideoAdReceiver(IMediateVideo imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.FacebookReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
