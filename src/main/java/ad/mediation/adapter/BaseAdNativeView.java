/*
 * Gives IAdNativeView neutral defaults so that binders override only what they need. The view
 * passes through unchanged, the ids and the ad-choice value are 0, the touch views are a new empty
 * list on each call, and there is no click listener.
 */
package ad.mediation.adapter;

import android.view.View;

import b.a.ab.IAdNativeView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdNativeView implements IAdNativeView {

    @Override
    public View setView(View contentView, int adResourceId) {
        return contentView;
    }

    @Override
    public int getAdMobUnifiedViewId() {
        return 0;
    }

    @Override
    public int getAdMobUnifiedContainerId() {
        return 0;
    }

    @Override
    public int getAdChoice() {
        return 0;
    }

    @Override
    public List<Integer> getTouchView(int viewId) {
        return new ArrayList<>();
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return null;
    }
}
