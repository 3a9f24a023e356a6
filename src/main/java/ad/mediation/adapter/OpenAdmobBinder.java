/*
 * Supplies the resource ids BaseAdNativeView asks for when showing an AdMob native ad: a parent
 * layout, a separate unified child layout with its container id, and the ids of the title, body,
 * call-to-action, icon and media views.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;
import android.view.View;

import com.star.R;

public class OpenAdmobBinder extends BaseAdNativeView {

  @Override
  @NonNull
  public int getContextViewId() {
    return R.layout.activity_open_admob_parent;
  }

  @Override
  public int getAdMobUnifiedViewId() {
    return R.layout.activity_open_admob_child;
  }

  @Override
  public int getAdMobUnifiedContainerId() {
    return R.id.native_ad_unified;
  }

  @Override
  public int getMediaViewContainer() {
    return R.id.native_ad_media_container;
  }

  @Override
  public int getHeadlineView() {
    return R.id.native_ad_title;
  }

  @Override
  public int getBodyView() {
    return R.id.native_ad_body;
  }

  @Override
  public int getCallToActionView() {
    return R.id.native_ad_call_to_action;
  }

  @Override
  public int getIconView() {
    return R.id.native_ad_icon;
  }

  @Override
  public View setView(View view, int layoutId) {
    // Adds nothing; defers entirely to the parent class.
    return super.setView(view, layoutId);
  }

  @Override
  public int getMainImageView() {
    return 0;
  }
}
