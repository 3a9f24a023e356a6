/*
 * Banner ad of a fixed AdSize that loads through an adapter created on the main thread. The
 * adapter is created once and reused on later loads, and if none can be created, onAdapterNotFound
 * reports it. getContextView and isValid depend on that adapter, and destroy posts the adapter's
 * teardown to the main thread.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdSize;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateBanner;
import b.a.ab.IThirdAd;

public class SizedBannerAd extends BaseAd implements IMediateBanner {

    private IThirdAd thirdAd;
    private final AdSize adSize;

    public SizedBannerAd(AdSize adSize) {
        this.adSize = adSize;
    }

    @Override
    public void loadAd(final Context context, final String pid) {
        super.loadAd(context, pid);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    // Created only once; later loadAd calls reuse the same adapter.
                    thirdAd = AdMobAdapterLoader.createBannerAdReceiver(SizedBannerAd.this);
                }
                if (thirdAd == null) {
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, pid, SizedBannerAd.this, AdRequestManager.getInstance().isDebug());
            }
        });
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // This teardown is posted, while super.destroy below runs right away.
                    thirdAd.destroyAd();
                }
            });
        }
        super.destroy();
    }

    @Override
    public ViewGroup getContextView() {
        // Null until an adapter exists. A banner passes index 0 and no binder.
        return thirdAd == null ? null : thirdAd.getContextView(0, null, this);
    }

    @Override
    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public boolean isValid() {
        // All three checks must hold, so having no adapter means the ad is invalid.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "am_ban";
    }

}
