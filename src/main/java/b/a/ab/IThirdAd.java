/*
 * Contract an ad network adapter implements: initialise with an app id, load a placement, check
 * whether loading succeeded, show, supply a native container view, and destroy.
 */
package b.a.ab;

import android.content.Context;
import android.view.ViewGroup;

public interface IThirdAd {

    //初始化
    void init(Context context, String appId, boolean isDebug);

    //加载广告
    void loadAd(Context context, String placementId, AdThirdListener listener, boolean isDebug);

    //展示广告
    void showAd(AdThirdListener listener);

    //是否加载广告成功
    boolean isValid();

    //获取附加view
    ViewGroup getContextView(int contextViewId, IAdNativeView source, AdThirdListener listener);

    //广告销毁
    void destroyAd();
}
