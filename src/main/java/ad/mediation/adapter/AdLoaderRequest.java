/*
 * Wraps one ad-unit load. The constructor configures an AdPreloader.Builder with the unit id, a
 * weight config built from the given ad ids, and this object as its listener; load then builds and
 * starts the preloader. The preloader's callbacks come back here and are forwarded: load results
 * go to the AdLoadListener and display events go to the AdShowListener, and each is dropped while
 * its listener is unset.
 */
package ad.mediation.adapter;

import java.util.List;

public class AdLoaderRequest implements AdEventListener {

    private AdPreloader.Builder requestBuilder;
    private AdLoadListener listener;
    private AdShowListener eventListener;

    AdLoaderRequest(String adUnitId, int... adIds) {
        AdUnitConfig unitConfig = new AdUnitConfig();
        // The ad ids become the unit's weights in the order given.
        unitConfig.setWeights(adIds);
        this.requestBuilder = new AdPreloader.Builder(AdRequestManager.getInstance().getAppContext())
                .setUnitId(adUnitId).setUnitConfig(unitConfig).setListener(this);
    }

    public void load() {
        if (requestBuilder != null) {
            // A fresh registry supplies new adapter instances on every load, so each load gets its
            // own set of platform adapters rather than sharing those of earlier loads.
            requestBuilder.setAds(AdPlatformRegistry.create().getAllPlatforms()).build().load();
        }
    }

    /**
     * 设置加载Listener
     */
    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 设置监听展示回调Listener
     */
    public void setEventListener(AdShowListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void onAdRequest(String placementId, String unitId, int... serviceIds) {
        if (listener != null) {
            this.listener.onAdRequest(placementId, unitId, serviceIds);
        }
    }

    @Override
    public void onAdLoaded(BaseAd ad, List<AdLoadFailure> adErrors) {
        if (listener != null) {
            this.listener.onAdLoaded(ad, adErrors);
        }
    }

    @Override
    public void onAdFailed(List<AdLoadFailure> adErrors) {
        if (listener != null) {
            this.listener.onAdFailed(adErrors);
        }
    }

    /**
     * An impression is reported to the show listener as a successful show.
     */
    @Override
    public void onAdImpression(BaseAd ad) {
        if (eventListener != null) {
            eventListener.onShowSuccess(ad);
        }
    }

    @Override
    public void onAdClicked(BaseAd ad) {
        if (eventListener != null) {
            eventListener.onShowClicked(ad);
        }
    }

    @Override
    public void onAdClosed(BaseAd ad) {
        if (eventListener != null) {
            eventListener.onShowClosed(ad);
        }
    }

    @Override
    public void onRewarded(BaseAd ad) {
        if (eventListener != null) {
            eventListener.onRewardedCompleted(ad);
        }
    }

}
