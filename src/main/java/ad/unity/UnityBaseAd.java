/*
 * Abstract IThirdAd base with an empty init and showAd, and a getContextView that returns null,
 * plus a load timestamp that subclasses set with recordLoadTime and test with isFresh.
 */
package ad.unity;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdThirdListener;
import b.a.ab.IAdNativeView;
import b.a.ab.IThirdAd;

public abstract class UnityBaseAd implements IThirdAd {
    /**
     * Stays zero until recordLoadTime runs, so isFresh returns false before any load.
     */
    private long loadTime;

    protected void recordLoadTime() {
        loadTime = System.currentTimeMillis();
    }

    protected boolean isFresh() {
        // Fresh only for 2,400,000 ms (40 minutes) after the load; a negative elapsed time, as
        // from a clock set back, counts as stale.
        return System.currentTimeMillis() - loadTime >= 0 && System.currentTimeMillis() - loadTime < 2400000;
    }

    @Override
    public void init(Context context, String appKey, boolean debug) {

    }

    @Override
    public void showAd(AdThirdListener listener) {

    }

    @Override
    public ViewGroup getContextView(int adLocation, IAdNativeView nativeView, AdThirdListener listener) {
        return null;
    }
}
