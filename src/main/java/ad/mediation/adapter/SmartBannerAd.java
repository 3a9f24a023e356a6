/*
 * Passes a null size to the sized banner parent and reports "am_smart_ban" as its SDK name.
 */
package ad.mediation.adapter;

/**
 * AdMob自适应横幅(smart banner)，不指定尺寸
 */
public class SmartBannerAd extends SizedBannerAd {

    public SmartBannerAd() {
        super(null);
    }

    @Override
    public String getSdkName() {
        return "am_smart_ban";
    }

}
