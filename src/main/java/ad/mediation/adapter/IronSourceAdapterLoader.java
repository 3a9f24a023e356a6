/*
 * Reaches b.a.aa.IronSourceReceiver through reflection to initialize the SDK and to build
 * interstitial and rewarded video receivers. Each method resolves the class by name, fetches a
 * declared static method, makes it accessible and invokes it without a target. Failures are
 * printed and then either ignored or returned as null.
 */
package ad.mediation.adapter;

import android.app.Activity;

import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class IronSourceAdapterLoader {

    public static void initialize(Activity activity, String appId, boolean isDebug) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.IronSourceReceiver");
            // Boolean.TYPE matches a primitive boolean parameter. Boolean.class would find no such
            // method and throw NoSuchMethodException.
            Method initMethod = receiverClass.getDeclaredMethod("initialize", Activity.class, String.class, Boolean.TYPE);
            initMethod.setAccessible(true);
            // isDebug is autoboxed for invoke and unboxed back to the primitive parameter.
            initMethod.invoke(null, activity, appId, isDebug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IThirdAd createInterstitialAdReceiver(IMediateInterstitial imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.IronSourceReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IThirdAd createRewardedVideoAdReceiver(IMediateVideo imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.IronSourceReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
