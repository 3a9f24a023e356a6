/*
 * Base for every mediated ad: it keeps the unit, config and placement, the loaded ad object and
 * the loaded and destroyed flags, and it serves as the AdThirdListener for the network receiver.
 * Subclasses call loadAd first, then start a receiver. The receiver's success or error goes once
 * to the ThirdPartyAdCallback, while impressions, clicks and other events go to BusinessTracker
 * and the AdStatusListener. Tracking values come from the unit config when it is set.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;

public abstract class BaseAd implements AdThirdListener {

    private String unitId;
    private AdUnitConfig unitConfig;
    private int serviceId;
    private String placeId;
    private Object ad;
    private boolean loaded;
    private boolean destroyed;
    private AdStatusListener statusListener;
    private ThirdPartyAdCallback loadCallback;

    public abstract String getSdkName();

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public AdUnitConfig getUnitConfig() {
        return unitConfig;
    }

    public void setUnitConfig(AdUnitConfig unitConfig) {
        this.unitConfig = unitConfig;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getPlatform() {
        // Keeps the SDK name up to and including its first underscore: "am_ins" has "_" at index
        // 2, giving "am_" and ADMOB. A name without an underscore gives "" and falls to the
        // default.
        switch (getSdkName().substring(0, getSdkName().indexOf('_') + 1)) {
            case "am_":
                return AdNetwork.ADMOB.name();
            case "fb_":
                return AdNetwork.FB.name();
            case "iron_":
                return AdNetwork.IRONSOURCE.name();
            case "unity_":
                return AdNetwork.UNITY.name();
            case "vungle_":
                return AdNetwork.VUNGLE.name();
            case "mop_":
                return AdNetwork.MOPUB.name();
            default:
                return "";
        }
    }

    public Object getAd() {
        return ad;
    }

    public void setStatusListener(AdStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setLoadCallback(ThirdPartyAdCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    /**
     * Subclasses call this before loading. A new placement and cleared flags mean isValid stays
     * false until onAdLoaded runs.
     */
    public void loadAd(Context context, String pid) {
        this.placeId = pid;
        this.ad = null;
        this.loaded = false;
        this.destroyed = false;
    }

    /**
     * True only between a successful load and the next destroy or loadAd.
     */
    public boolean isValid() {
        return loaded && !destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * 网络模块不存在时报错，由优先级表中的下一个网络继续加载
     */
    public void onAdapterNotFound() {
        onAdError(new AdError("not found " + getSdkName() + " adapter", "-0002"));
    }

    @Override
    public void onAdLoaded(Object data) {
        // Stores the network's payload. Banner subclasses later cast it to ViewGroup.
        this.ad = data;
        this.loaded = true;
        BusinessTracker.getInstance().trackFill(unitId, getPlatform(), getSdkName(), trackServiceId(), trackScene(), trackAdType(), trackSubType());
        // The callback is cleared before it is called, so a repeated success or error from the
        // same load reaches nobody until setLoadCallback is called again.
        ThirdPartyAdCallback callback = loadCallback;
        loadCallback = null;
        if (callback != null) {
            callback.onAdLoaded(this);
        }
    }

    @Override
    public void onAdRequested(String placementId) {
        BusinessTracker.getInstance().trackRequest(unitId, getPlatform(), getSdkName(), trackServiceId(), trackScene(), trackAdType(), trackSubType());
    }

    @Override
    public void onAdError(AdError error) {
        // Like onAdLoaded, it consumes the one-shot callback; errors are not sent to
        // BusinessTracker here.
        ThirdPartyAdCallback callback = loadCallback;
        loadCallback = null;
        if (callback != null) {
            // With no unit config the placement id is null and the weights are an empty array, so
            // a failure built from them has weight 0.
            callback.onAdError(unitConfig == null ? null : unitConfig.getPlacementId(), unitId, placeId, getSdkName(), error,
                    unitConfig == null ? new int[0] : unitConfig.getWeights());
        }
    }

    @Override
    public void onAdImpression() {
        BusinessTracker.getInstance().trackShow(unitId, getPlatform(), getSdkName(), trackServiceId(), trackScene(), trackAdType(), trackSubType());
        if (statusListener != null) statusListener.onAdImpression(this);
    }

    @Override
    public void onAdClicked() {
        BusinessTracker.getInstance().trackClick(unitId, getPlatform(), getSdkName(), trackServiceId(), trackScene(), trackAdType(), trackSubType());
        if (statusListener != null) statusListener.onAdClicked(this);
    }

    @Override
    public void onAdOpened() {
        if (statusListener != null) statusListener.onAdOpened(this);
    }

    @Override
    public void onAdLeftApplication() {
        if (statusListener != null) statusListener.onAdLeftApplication(this);
    }

    @Override
    public void onAdClosed() {
        if (statusListener != null) statusListener.onAdClosed(this);
    }

    @Override
    public void onRewardedVideoCompleted() {
        if (statusListener != null) statusListener.onRewardedVideoCompleted(this);
    }

    @Override
    public void onMediaDownloaded(Object data) {
    }

    private String trackServiceId() {
        // A non-zero serviceId wins; when it is 0 and a config exists, the config's service id is
        // used. With no config, "0" is reported.
        return String.valueOf(serviceId != 0 || unitConfig == null ? serviceId : unitConfig.getServiceId());
    }

    private String trackScene() {
        return unitConfig == null ? null : unitConfig.getScene();
    }

    private String trackAdType() {
        return unitConfig == null ? null : unitConfig.getAdType();
    }

    private String trackSubType() {
        return unitConfig == null ? null : unitConfig.getSubType();
    }

    /**
     * Told at most once per setLoadCallback, with either the loaded ad or the failure details.
     */
    public interface ThirdPartyAdCallback {
        void onAdLoaded(BaseAd ad);

        void onAdError(String placementId, String unitId, String placeId, String adType, AdError adError, int... weights);
    }
}
