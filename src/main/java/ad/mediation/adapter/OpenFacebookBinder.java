/*
 * Supplies the resource ids BaseAdNativeView asks for when showing a Facebook native ad from a
 * single layout, including an ad-choice container that the AdMob binder does not provide; unlike
 * that binder, it overrides no unified child layout.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import com.star.R;

public class OpenFacebookBinder extends BaseAdNativeView {

  @Override
  @NonNull
  public int getContextViewId() {
    return R.layout.activity_open_facebook;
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
  public int getAdChoice() {
    return R.id.native_ad_choice_container;
  }

  @Override
  public int getMainImageView() {
    return 0;
  }

}
