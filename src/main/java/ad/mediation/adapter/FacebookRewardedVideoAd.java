/*
 * Adapts a rewarded video receiver from FacebookAdapterLoader to BaseAd. loadAd clears the base
 * state, then through runOnMainThread creates the receiver once and starts its load with this
 * object as listener, so reward and close events reach BaseAd's callbacks. showAd and destroy
 * forward through the same executor.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

public class FacebookRewardedVideoAd extends BaseAd implements IMediateVideo {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(final Context context, final String pid) {
        // Clears the previous ad and flags before the asynchronous load.
        super.loadAd(context, pid);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Built on the first load and reused by later ones.
                if (thirdAd == null) {
                    thirdAd = FacebookAdapterLoader.createRewardedVideoAdReceiver(FacebookRewardedVideoAd.this);
                }
                if (thirdAd == null) {
                    // The missing adapter is reported as error -0002 to the load callback.
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, pid, FacebookRewardedVideoAd.this, AdRequestManager.getInstance().isDebug());
            }
        });
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.destroyAd();
                }
            });
        }
        // isValid turns false right away; the receiver's destroyAd runs later.
        super.destroy();
    }

    @Override
    public void showAd() {
        // Ignored until a receiver exists.
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.showAd(FacebookRewardedVideoAd.this);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "fb_rvideo";
    }

}
