/*
 * Callbacks a caller gets for one ad unit: the request, a load with earlier network failures,
 * total failure, and impression, click, close and reward events.
 */
package ad.mediation.adapter;

import java.util.List;

public interface AdEventListener {

    public void onAdImpression(BaseAd ad);
    public void onAdFailed(List<AdLoadFailure> failures);
    public void onAdClosed(BaseAd ad);
    public void onAdClicked(BaseAd ad);
    public void onAdLoaded(BaseAd ad,List<AdLoadFailure> failures);
    public void onAdRequest(String placementId, String unitId, int... serviceIds);
    public void onRewarded(BaseAd ad);
}
