/*
 * Provides a rewarded video ad that delegates loading, showing, validity and destruction to a
 * reflectively created Unity receiver, passing itself as the callback.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

public class UnityRewardedVideoAdapter extends BaseAd implements IMediateVideo {

    private IThirdAd thirdAd;
    private Context context;

    @Override
    public void loadAd(Context context, String pid) {
        super.loadAd(context, pid);
        this.context = context;
        // The receiver is created on the first load and reused afterwards. If it cannot be built,
        // onAdapterNotFound is called and loading stops.
        if (thirdAd == null) {
            thirdAd = UnityAdapterLoader.createRewardedVideoAdReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }
        thirdAd.loadAd(context, pid, this, AdRequestManager.getInstance().isDebug());
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            thirdAd.showAd(this);
        }
    }

    @Override
    public boolean isValid() {
        // Valid only when a receiver exists and both the base state and the receiver report valid.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "unity_rvideo";
    }

}
