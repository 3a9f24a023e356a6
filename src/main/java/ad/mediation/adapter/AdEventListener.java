package ad.mediation.adapter;

import java.util.List;

public interface AdEventListener {

    public void onAdImpression(BaseAd a);
    public void onAdFailed(List<AdLoadFailure> AdErrors);
    public void onAdClosed(BaseAd a);
    public void onAdClicked(BaseAd a);
    public void onAdLoaded(BaseAd a,List<AdLoadFailure> failures);
    public void onAdRequest( String scene, String placementId, int... trace);
    public void onRewarded(BaseAd a);
}
