/*
 * Gives the banner code the container to add the banner into, and the banner's size.
 */
package b.a.ab;

import android.view.ViewGroup;

public interface IMediateBanner {
    //获取添加banner容器
    ViewGroup getContextView();

    //获取广告条size
    AdSize getAdSize();
}
