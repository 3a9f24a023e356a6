/*
 * Low-level ad lifecycle callbacks: individual ads and ThirdPartyLoader report through them, and
 * AdPreloader's implementation logs each one and passes some on.
 */
package ad.mediation.adapter;

import java.util.List;

public interface AdStatusListener {

    public void onAdOpened(BaseAd ad);

    public void onAdLoaded(BaseAd ad,List<AdLoadFailure> failures);

    public void onAdFailed(List<AdLoadFailure> failures);

    public void onAdImpression(BaseAd ad);

    public void onAdClicked(BaseAd ad);

    public void onAdClosed(BaseAd ad);

    public void onAdLeftApplication(BaseAd ad);

    public void onRewardedVideoCompleted(BaseAd ad);
}
