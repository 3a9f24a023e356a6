/*
 * Provides two reflective factories on b.a.aa.UnityReceiver. One builds a rewarded video receiver
 * and the other the receiver used for SDK initialization; both pass an IMediateVideo callback to a
 * static method, print any failure and return null.
 */
package ad.mediation.adapter;

import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

import java.lang.reflect.Method;

public class UnityAdapterLoader {

    public static IThirdAd createRewardedVideoAdReceiver(IMediateVideo imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.UnityReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * UnityAdapter calls this factory with itself as the callback, while UnityRewardedVideoAdapter
     * uses createRewardedVideoAdReceiver.
     */
    public static IThirdAd createUnityAdReceiver(IMediateVideo imediateAd) {
        try {
            Class<?> receiverClass = Class.forName("b.a.aa.UnityReceiver");
            Method initMethod = receiverClass.getDeclaredMethod("initUnity", IMediateVideo.class);
            initMethod.setAccessible(true);
            return (IThirdAd) initMethod.invoke(null, imediateAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
