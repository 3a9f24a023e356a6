/*
 * Single-method hook whose implementation displays the interstitial ad.
 */
package b.a.ab;

public interface IMediateInterstitial {
    //显示广告
    void showAd();
}
