/*
 * Adapts a native receiver from FacebookAdapterLoader to BaseAd, either full native or native
 * banner, chosen by the constructor's type. loadAd resets base state, then on runOnMainThread
 * creates the receiver once and starts its load with this object as listener. getContextView gets
 * the render view from the receiver, and destroy queues its teardown.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateNative;
import b.a.ab.IThirdAd;

public class FacebookNativeAd extends BaseAd implements IMediateNative {

    private IThirdAd thirdAd;
    /**
     * Read only when the receiver is first created, so a later load keeps the first choice.
     */
    private final int type;

    // 0 原生广告，其它 原生banner
    public FacebookNativeAd(int type) {
        this.type = type;
    }

    @Override
    public void loadAd(final Context context, final String pid) {
        super.loadAd(context, pid);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    // Type 0 picks the native receiver; any other value, such as 1, picks the
                    // native banner receiver.
                    thirdAd = type == 0
                            ? FacebookAdapterLoader.createNativeAdReceiver(FacebookNativeAd.this)
                            : FacebookAdapterLoader.createNativeBannerAdReceiver(FacebookNativeAd.this);
                }
                if (thirdAd == null) {
                    // The loader gave no receiver, so the load ends with error -0002 and nothing
                    // is requested.
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, pid, FacebookNativeAd.this, AdRequestManager.getInstance().isDebug());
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
        // The destroyed flag is set synchronously, ahead of the queued destroyAd.
        super.destroy();
    }

    @Override
    public int getNativeAdOptions() {
        return 1; // AdChoices右上角
    }

    @Override
    public ViewGroup getContextView(IAdNativeView iAdNativeView) {
        // Gives null before the first load. Otherwise the receiver builds the view from the native
        // view's context view id, that view and this ad.
        return thirdAd == null ? null : thirdAd.getContextView(iAdNativeView.getContextViewId(), iAdNativeView, this);
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "fb_sdk";
    }

}
