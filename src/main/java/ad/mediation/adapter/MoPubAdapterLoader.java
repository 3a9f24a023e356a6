/*
 * Builds a MoPub banner receiver by reflectively calling the static initBannerReceiver of
 * b.a.aa.MoPubReceiver with the banner callback. Any failure prints a stack trace and returns
 * null.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateBanner;
import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class MoPubAdapterLoader {

    public static IThirdAd createBannerAdReceiver(IMediateBanner imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.MoPubReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initBannerReceiver", IMediateBanner.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
