/*
 * Default base for the IronSource ad types. init, loadAd and getContextView do nothing, and
 * getContextView returns null. isValid reports true unless a subclass overrides it.
 */
package ad.ironsource;

import android.content.Context;
import android.view.ViewGroup;

import b.a.ab.AdThirdListener;
import b.a.ab.IAdNativeView;
import b.a.ab.IThirdAd;

public abstract class IronSourceBaseAd implements IThirdAd {


    @Override
    public void init(Context context, String appKey, boolean debug) {

    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean debug) {


    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public ViewGroup getContextView(int adLocation, IAdNativeView nativeView, AdThirdListener listener) {

        return null;
    }
}
