/*
 * Builds the map of platform ad adapters handed to a preloader, keyed by each adapter's
 * getSdkName. create returns a new registry with an empty map. Each of the three get methods adds
 * its adapters to that map and returns the same map object, so calling several of them on one
 * registry accumulates entries. Adapters that share an sdk name overwrite one another, and the one
 * added last stays.
 */
package ad.mediation.adapter;

import b.a.ab.AdSize;

import java.util.HashMap;
import java.util.Map;

public class AdPlatformRegistry {

    /**
     * Keyed by getSdkName; a put with an existing key replaces the earlier adapter.
     */
    private Map<String, BaseAd> platforms;

    private AdPlatformRegistry() {
        this.platforms = new HashMap<>();
    }

    /**
     * No caching: every call yields an independent registry with its own map.
     */
    public static AdPlatformRegistry create() {
        return new AdPlatformRegistry();
    }

    public Map<String, BaseAd> getAllPlatforms() {
        // The native adapter is created with type 0 here and in getHomePlatforms.
        addFacebookNative(0);
        addAdMobInterstitial();
        addAdMobNative();
        addFacebookInterstitial();
        addAdMobRewardedVideo();
        addFacebookRewardedVideo();
        addUnityRewardedVideo();
        addVungleInterstitial();
        addVungleRewardedVideo();
        addIronSourceInterstitial();
        addIronSourceRewardedVideo();
        return platforms;
    }

    /**
     * Picks the size-specific banners by type, then always adds the smart and MoPub banners. For
     * example, type 2 gives a 300x250 sized banner plus the popup banner, and 1 gives a 320x100
     * sized banner plus a fixed 320x90. Any other value, including 0 or a negative, falls through
     * to the 320x50 pair.
     */
    public Map<String, BaseAd> getPlatformsForType(int type) {
        switch (type) {
            case 1:
                addSizedBanner(320, 100);
                addFixedBanner(new AdSize(320, 90));
                break;
            case 2:
                addSizedBanner(300, 250);
                addPopupBannerAd();
                break;
            default:
                addSizedBanner(320, 50);
                addFixedBanner(new AdSize(320, 50));
                break;
        }

        // Added after the switch so every type, the default included, gets these two.
        addSmartBanner();
        addMoPubBanner();

        return platforms;
    }

    /**
     * Only the two native adapters, a smaller set than getAllPlatforms adds.
     */
    public Map<String, BaseAd> getHomePlatforms() {
        addFacebookNative(0);
        addAdMobNative();
        return platforms;
    }

    private void addFacebookNative(int type){
        FacebookNativeAd ad = new FacebookNativeAd(type);
        platforms.put(ad.getSdkName(), ad);
    }
    private void addAdMobInterstitial(){
        AdMobInterstitialAd ad = new AdMobInterstitialAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addAdMobRewardedVideo(){
        AdMobRewardedVideoAd ad = new AdMobRewardedVideoAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addFixedBanner(AdSize adSize){
        FixedBannerAd ad = new FixedBannerAd(adSize);
        platforms.put(ad.getSdkName(), ad);
    }
    private void addPopupBannerAd(){
        PopupBannerAd ad = new PopupBannerAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addFacebookInterstitial(){
        FacebookInterstitialAd ad = new FacebookInterstitialAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addAdMobNative(){
        AdMobNativeAd ad = new AdMobNativeAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addSmartBanner(){
        SmartBannerAd ad = new SmartBannerAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addFacebookRewardedVideo(){
        FacebookRewardedVideoAd ad = new FacebookRewardedVideoAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addUnityRewardedVideo(){
        UnityRewardedVideoAdapter ad = new UnityRewardedVideoAdapter();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addVungleInterstitial(){
        VungleInterstitialAdapter ad = new VungleInterstitialAdapter();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addVungleRewardedVideo(){
        VungleRewardedVideoAdapter ad = new VungleRewardedVideoAdapter();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addIronSourceInterstitial(){
        IronSourceInterstitialAdapter ad = new IronSourceInterstitialAdapter();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addIronSourceRewardedVideo(){
        IronSourceRewardedVideoAdapter ad = new IronSourceRewardedVideoAdapter();
        platforms.put(ad.getSdkName(), ad);
    }
    /**
     * Wraps the given width and height in a new AdSize on each call.
     */
    private void addSizedBanner(int width, int height){
        SizedBannerAd ad = new SizedBannerAd(new AdSize(width, height));
        platforms.put(ad.getSdkName(), ad);
    }
    private void addMoPubBanner(){
        MoPubBannerAdapter ad = new MoPubBannerAdapter();
        platforms.put(ad.getSdkName(), ad);
    }

}
