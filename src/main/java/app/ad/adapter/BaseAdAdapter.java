/*
 * Gives ad adapters no-op IThirdAd defaults and a freshness check based on the last recordLoadTime
 * call.
 */
package app.ad.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdThirdListener;
import b.a.ab.IAdNativeView;
import b.a.ab.IThirdAd;

public abstract class BaseAdAdapter implements IThirdAd {
    private long loadTime;

    @Override
    public void init(Context context, String uniqueId, boolean isDebug) {

    }

    @Override
    public boolean isValid() {
        // Elapsed time must be from 0 up to just under 3,600,000 ms. For example, 30 minutes gives
        // 1,800,000 and passes. A clock set back or a load never recorded fails.
        return System.currentTimeMillis() - loadTime >= 0 && System.currentTimeMillis() - loadTime < 60 * 60 * 1000;
    }

    @Override
    public void showAd(AdThirdListener listener) {

    }

    @Override
    public ViewGroup getContextView(int type, IAdNativeView adView, AdThirdListener focusAdListener) {
        return null;
    }

    protected void recordLoadTime() {
        loadTime = System.currentTimeMillis();
    }
}
