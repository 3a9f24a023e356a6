/*
 * Supplies a native ad's layout and the resource IDs of its headline, body, icon, main image,
 * media container, call-to-action and ad-choice views. It also gives the IDs of the views that
 * respond to touch and the click listener to attach.
 */
package b.a.ab;

import android.view.View;

import java.util.List;

public interface IAdNativeView {

    //驱动自定义view
    View setView(View contentView, int adResourceId);

    int getContextViewId();

    //返回传入适配器的自定义xml
    int getAdMobUnifiedViewId();

    int getAdMobUnifiedContainerId();

    //复写ImageView
    int getMainImageView();

    //广告图标
    int getIconView();

    //复写Headline标题
    int getHeadlineView();

    int getBodyView();

    int getCallToActionView();

    int getMediaViewContainer();

    int getAdChoice();

    List<Integer> getTouchView(int viewId);

    View.OnClickListener getOnClickListener();
}
