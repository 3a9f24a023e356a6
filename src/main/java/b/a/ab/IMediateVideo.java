/*
 * Single-method hook that shows a video ad, with the same shape as the interstitial hook.
 */
package b.a.ab;

public interface IMediateVideo {
    //显示广告
    void showAd();
}
