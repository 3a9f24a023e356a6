package ad.mediation.adapter;

import java.util.List;

public interface AdStatusListener {

    public void onAdOpened(BaseAd a);

    public void onAdLoaded(BaseAd a,List<AdLoadFailure> failures);

    public void onAdFailed( List<AdLoadFailure> AdErrors);

    public void onAdImpression(BaseAd a);

    public void onAdClicked(BaseAd a);

    public void onAdClosed(BaseAd a);

    public void onAdLeftApplication(BaseAd a);

    public void onRewardedVideoCompleted(BaseAd a);
}
