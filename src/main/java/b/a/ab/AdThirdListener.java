/*
 * Ad lifecycle callbacks: request, load or error, impression, click, open, leaving the app, close,
 * reward completion and media download.
 */
package b.a.ab;

public interface AdThirdListener {
    void onAdLoaded(Object data);

    void onAdRequested(String placementId);

    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onRewardedVideoCompleted();

    void onMediaDownloaded(Object data);
}
