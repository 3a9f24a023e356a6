/*
 * Adapts a rewarded video receiver from AdMobAdapterLoader to BaseAd. loadAd clears the base
 * state, then on runOnMainThread creates the receiver once and starts its load. Load, impression,
 * close and reward events come back through BaseAd's AdThirdListener methods. showAd and destroy
 * forward to the receiver through the same executor.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

public class AdMobRewardedVideoAd extends BaseAd implements IMediateVideo {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(final Context context, final String pid) {
        // Resets the placement, the ad and the flags before the asynchronous load.
        super.loadAd(context, pid);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The receiver is kept across loads, so it is only built on the first call.
                if (thirdAd == null) {
                    thirdAd = AdMobAdapterLoader.createRewardedVideoAdReceiver(AdMobRewardedVideoAd.this);
                }
                if (thirdAd == null) {
                    // A null receiver is reported as error -0002 and no load is attempted.
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, pid, AdMobRewardedVideoAd.this, AdRequestManager.getInstance().isDebug());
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
        // Sets the destroyed flag synchronously, while the receiver's destroyAd runs later on the
        // executor.
        super.destroy();
    }

    @Override
    public void showAd() {
        // Does nothing if the ad was never loaded, because no receiver exists yet.
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.showAd(AdMobRewardedVideoAd.this);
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
        // The part up to and including the underscore, "am_", makes getPlatform report ADMOB.
        return "am_rvideo";
    }

}
