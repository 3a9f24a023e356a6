/*
 * Adapts a banner receiver from MoPubAdapterLoader to BaseAd and IMediateBanner. Unlike the other
 * adapters, every call runs directly on the caller's thread with no main-thread posting. The debug
 * flag passed to the receiver is always false. getContextView returns BaseAd's ad object cast to a
 * ViewGroup.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdSize;
import b.a.ab.IMediateBanner;
import b.a.ab.IThirdAd;

public class MoPubBannerAdapter extends BaseAd implements IMediateBanner {

    private IThirdAd thirdAd;
    private Context context;

    @Override
    public void loadAd(Context context, String pid) {
        super.loadAd(context, pid);
        this.context = context;
        if (thirdAd == null) {
            // Built on the first load and reused; a null result leads to onAdapterNotFound below.
            thirdAd = MoPubAdapterLoader.createBannerAdReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }
        thirdAd.loadAd(context, pid, this, false);
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public ViewGroup getContextView() {
        // Throws ClassCastException if getAd() returns a non-null object that is not a ViewGroup.
        return getAd() == null ? null : (ViewGroup) getAd();
    }

    @Override
    public boolean isValid() {
        // All three must hold: a receiver exists, the base reports valid, and the receiver reports
        // valid.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public AdSize getAdSize() {
        return null;
    }

    @Override
    public String getSdkName() {
        return "mop_ban";
    }

}
