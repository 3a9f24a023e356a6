package ad.mediation.adapter;

public interface AdEventListener2 {

    void onShowSuccess(BaseAd ad);

    void onShowClosed(BaseAd ad);

    void onShowClicked(BaseAd ad);

    void onRewardedCompleted(BaseAd ad);
}
