/*
 * Supplies native ad options and, given a native view description, the container the ad goes into.
 */
package b.a.ab;

import android.view.ViewGroup;

public interface IMediateNative {
    //Native获取广告选项
    int getNativeAdOptions();

    //获取添加NAtive容器
    ViewGroup getContextView(IAdNativeView iAdNativeView);
}
