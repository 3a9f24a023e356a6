/*
 * initRewardedVideoAdReceiver wraps the given callback in a new UnityRewardedAd; initUnity ignores
 * its argument and returns UnityManager.getInstance() as an IThirdAd.
 */
package b.a.aa;

import ad.unity.UnityManager;
import ad.unity.UnityRewardedAd;

import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

/**
 * Unity模块入口，由UnityAdapterLoader反射调用
 */
public class UnityReceiver {

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return new UnityRewardedAd(mediateVideo);
    }

    static IThirdAd initUnity(IMediateVideo mediateVideo) {
        return UnityManager.getInstance();
    }
}
