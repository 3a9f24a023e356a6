/*
 * Callbacks a scene receives during one ad's show lifecycle.
 */
package ad.mediation.adapter;

public interface AdShowListener {

    void onShowSuccess(BaseAd ad);

    void onShowClosed(BaseAd ad);

    void onShowClicked(BaseAd ad);

    void onRewardedCompleted(BaseAd ad);
}
