/*
 * Rewarded-video ad for one IronSource placement that relies on the SDK's own caching. loadAd does
 * not fetch; it only checks whether a video is available and the placement is uncapped. showAd
 * hands the caller's listener to IronSourceManager so the SDK's rewarded callbacks reach it.
 */
package ad.ironsource;

import android.content.Context;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;

import com.ironsource.mediationsdk.IronSource;

public class IronSourceRewardedAd extends IronSourceBaseAd {

    private String placementId;

    @Override
    public void destroyAd() {
        placementId = null;
    }

    @Override
    public boolean isValid() {
        return placementId != null && IronSource.isRewardedVideoAvailable() && !IronSource.isRewardedVideoPlacementCapped(placementId);
    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean debug) {
        super.loadAd(context, placementId, listener, debug);
        this.placementId = placementId;
        // onAdRequested is always sent first, before either the loaded or the error result.
        if (listener != null) {
            listener.onAdRequested(placementId);
        }

        boolean available = IronSource.isRewardedVideoAvailable();
        boolean capped = IronSource.isRewardedVideoPlacementCapped(placementId);

        if (available && !capped) {
            if (listener != null) {
                listener.onAdLoaded(placementId);
            }
        } else {
            IronSourceManager.getInstance().log("ad load failure , available = " + available + ",capped = " + capped);
            if (listener != null) {
                // An unavailable or capped placement fails at once with an AdError built from the
                // placement id and a fixed code.
                listener.onAdError(new AdError(placementId, "-0001"));
            }
        }
    }

    @Override
    public void showAd(AdThirdListener listener) {
        IronSourceManager.getInstance().log("ad prepare to show");
        boolean available = IronSource.isRewardedVideoAvailable();
        boolean capped = IronSource.isRewardedVideoPlacementCapped(placementId);

        if (available && !capped) {
            // The listener must be stored before showRewardedVideo, since the SDK's open, reward
            // and close events are read from the manager's field.
            IronSourceManager.getInstance().setListener(listener);
            IronSource.showRewardedVideo(placementId);
        } else {
            IronSourceManager.getInstance().log("ad show failure , available = " + available + ",capped = " + capped);
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

}
