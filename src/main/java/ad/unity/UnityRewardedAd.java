/*
 * Rewarded-video ad on Unity Ads for one placement. loadAd takes the Activity stored by
 * UnityManager and derives the placement id. When the SDK reports that placement ready, loadAd
 * installs a UnityAds listener bound to the caller and records the load time. isValid then needs
 * both readiness and isFresh(), and showAd's results arrive through the listener installed at
 * load.
 */
package ad.unity;

import android.app.Activity;
import android.content.Context;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;
import b.a.ab.IMediateVideo;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityRewardedAd extends UnityBaseAd {

    private Context context;
    private String placementId;
    private IUnityAdsListener listener;


    public UnityRewardedAd(IMediateVideo mediateVideo) {
    }



    /**
     * Returns the part after the first '&' and before any second one, or else the whole id:
     * "game&video" gives "video" and "a&b&c" gives "b". For "game&", split drops the trailing
     * empty part, so indexing [1] throws and "" is returned.
     */
    private String extractPlacementId(String placeId) {


        if (placeId.contains("&")) {
            String[] split = placeId.split("&");
            try {
                return split[1];
            } catch (Exception e) {

                e.printStackTrace();
                return "";
            }
        }

        return placeId;
    }

    private void setListener(final AdThirdListener thirdListener) {
        listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

                if (thirdListener != null) {
                    thirdListener.onAdImpression();
                }
            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {
                if (thirdListener != null) {
                    // Only a COMPLETED finish grants the reward; any other finish still sends
                    // onAdClosed.
                    if (state == UnityAds.FinishState.COMPLETED){
                        thirdListener.onRewardedVideoCompleted();
                    }
                    thirdListener.onAdClosed();

                }


            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

                if (thirdListener != null) {
                    AdError adError = new AdError(message + " " + error.toString(), "1");
                    thirdListener.onAdError(adError);
                }
            }
        };
        UnityAds.setListener(listener);
    }

    @Override
    public void destroyAd() {
        UnityAds.setListener(null);
        listener = null;

    }

    @Override
    public boolean isValid() {
        return UnityAds.isReady(placementId)&&isFresh();
    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean debug) {
        Context unityContext = UnityManager.getInstance().getContext();
        // The Activity from UnityManager is used, not the context argument. Code "2" is returned
        // when UnityManager.init has not stored an Activity.
        if (unityContext == null || !(unityContext instanceof Activity)) {

            if (listener!=null){
                listener.onAdError(new AdError("context is null or context not instanceof Activity", "2"));
            }
            return;
        }else {
            this.context = unityContext;
        }
        this.placementId = extractPlacementId(placementId);
        // All later steps, including the listener and the load time, run only when a listener is
        // given. With null, the method stops after setting the placement id.
        if (listener != null) {
            listener.onAdRequested(this.placementId);

            AdError adError = null;
            if (!UnityAds.isInitialized()) {
                adError = new AdError(" UnityAds is not Initialized", "3");
            } else {

                if (UnityAds.isReady(this.placementId)) {
                    // The UnityAds listener and load time are set before onAdLoaded, so a show
                    // started from that callback is already wired.
                    setListener(listener);
                    recordLoadTime();
                    listener.onAdLoaded(this.placementId);
                } else {
                    adError = new AdError(" UnityAds is not ready", "4");
                }
            }

            if (adError != null) {
                listener.onAdError(adError);
            }
        }
    }

    @Override
    public void showAd(AdThirdListener listener) {
        try {
            // The listener argument is not used: events go to the listener installed by loadAd. A
            // placement that is not ready produces no callback.
            if (UnityAds.isReady(placementId)){
                UnityAds.show((Activity)context,placementId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
