/*
 * Adapts a native ad receiver from AdMobAdapterLoader to BaseAd. loadAd resets the base state,
 * then creates the receiver once through runOnMainThread and starts its load with this object as
 * listener. The host asks getContextView for the view to render, and destroy queues the receiver's
 * teardown on the same executor.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateNative;
import b.a.ab.IThirdAd;

public class AdMobNativeAd extends BaseAd implements IMediateNative {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(final Context context, final String pid) {
        // Runs before the queued work, so the ad counts as not loaded until the receiver calls
        // onAdLoaded.
        super.loadAd(context, pid);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    thirdAd = AdMobAdapterLoader.createNativeAdReceiver(AdMobNativeAd.this);
                }
                // Reports the missing adapter as error -0002 through the load callback, and starts
                // no load.
                if (thirdAd == null) {
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, pid, AdMobNativeAd.this, AdRequestManager.getInstance().isDebug());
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
        // The destroyed flag is set at once, while destroyAd still waits on the executor, so
        // isValid turns false immediately.
        super.destroy();
    }

    @Override
    public int getNativeAdOptions() {
        return 1; // AdChoices右上角
    }

    @Override
    public ViewGroup getContextView(IAdNativeView iAdNativeView) {
        // Gives null until a receiver exists. Otherwise the receiver builds the view from the
        // native view's context view id, the view itself and this ad.
        return thirdAd == null ? null : thirdAd.getContextView(iAdNativeView.getContextViewId(), iAdNativeView, this);
    }

    @Override
    public boolean isValid() {
        // Needs a receiver, a successful load with no destroy since then, and the receiver's own
        // check to pass.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "am_adnative";
    }

}
