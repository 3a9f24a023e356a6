package ad.mediation.adapter;

import b.a.ab.AdSize;

import java.util.HashMap;
import java.util.Map;

public class AdPlatformRegistry {

    private Map<String, BaseAd> platforms;

    private AdPlatformRegistry() {
        this.platforms = new HashMap<>();
    }

    public static AdPlatformRegistry create() {
        return new AdPlatformRegistry();
    }

    public Map<String, BaseAd> getAllPlatforms() {
        addPlaceholderAd(0);
        addNativeAd();
        addHomeAd();
        addInterstitialAd();
        addVideoAd();
        addRewardAd();
        addUnityRewardedVideo();
        addVungleInterstitial();
        addVungleRewardedVideo();
        addIronSourceInterstitial();
        addIronSourceRewardedVideo();
        return platforms;
    }

    public Map<String, BaseAd> getPlatformsForType(int type) {
        switch (type) {
            case 1:
                addBannerPlatform(320, 100);
                addSizedPlatform(new AdSize(320, 90));
                break;
            case 2:
                addBannerPlatform(300, 250);
                addPopupBannerAd();
                break;
            default:
                addBannerPlatform(320, 50);
                addSizedPlatform(new AdSize(320, 50));
                break;
        }

        addExtraAd();
        addMoPubBanner();

        return platforms;
    }

    public Map<String, BaseAd> getHomePlatforms() {
        addPlaceholderAd(0);
        addHomeAd();
        return platforms;
    }

    private void addPlaceholderAd(int type){
        FacebookNativeAd ad = new FacebookNativeAd(type);
        platforms.put(ad.getSdkName(), ad);
    }
    private void addNativeAd(){
        AdMobInterstitialAd ad = new AdMobInterstitialAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addVideoAd(){
        AdMobRewardedVideoAd ad = new AdMobRewardedVideoAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addSizedPlatform(AdSize adSize){
        FixedBannerAd ad = new FixedBannerAd(adSize);
        platforms.put(ad.getSdkName(), ad);
    }
    private void addPopupBannerAd(){
        PopupBannerAd ad = new PopupBannerAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addInterstitialAd(){
        FacebookInterstitialAd ad = new FacebookInterstitialAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addHomeAd(){
        AdMobNativeAd ad = new AdMobNativeAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addExtraAd(){
        SmartBannerAd ad = new SmartBannerAd();
        platforms.put(ad.getSdkName(), ad);
    }
    private void addRewardAd(){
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
    private void addBannerPlatform(int width, int height){
        SizedBannerAd ad = new SizedBannerAd(new AdSize(width, height));
        platforms.put(ad.getSdkName(), ad);
    }
    private void addMoPubBanner(){
        MoPubBannerAdapter ad = new MoPubBannerAdapter();
        platforms.put(ad.getSdkName(), ad);
    }

}
