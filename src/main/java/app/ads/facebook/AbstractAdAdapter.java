/*
 * Gives Facebook ad adapters no-op defaults for the IThirdAd calls init, getContextView and
 * showAd; getContextView returns null unless a subclass overrides it.
 */
package app.ads.facebook;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdThirdListener;
import b.a.ab.IAdNativeView;
import b.a.ab.IThirdAd;

public abstract class AbstractAdAdapter implements IThirdAd {

    @Override
    public void init(Context context, String appId, boolean isTest) {

    }

    @Override
    public ViewGroup getContextView(int position, IAdNativeView nativeView, AdThirdListener thirdListener) {
        return null;
    }

    @Override
    public void showAd(AdThirdListener thirdListener) {

    }
}
