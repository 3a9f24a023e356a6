/*
 * Holds the app-wide Unity Ads setup. init checks for an Activity, keeps it and the game id, and
 * starts UnityAds.initialize on the main thread with a listener that only logs. UnityRewardedAd
 * reads the stored Activity through getContext. The loadAd, isValid and destroyAd overrides here
 * do nothing, and isValid returns false.
 */
package ad.unity;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class UnityManager extends UnityBaseAd {


    private static volatile UnityManager instance;

    public static UnityManager getInstance() {
        if (null == instance) {
            synchronized (UnityManager.class) {
                if (null == instance) {
                    instance = new UnityManager();
                }
            }
        }
        return instance;
    }

    private String gameId;
    private Context context;
    private boolean debugEnabled;


    private void log(String msg) {
        if (this.debugEnabled) {
            Log.i("UnityManager", msg);
        }
    }

    /**
     * Returns null until init has accepted an Activity; UnityRewardedAd.loadAd fails when it gets
     * null here.
     */
    public Context getContext() {
        return this.context;
    }






    @Override
    public void init(Context context, String gameId, boolean debug) {

        // Stored before the checks so the rejection below is still logged in debug mode.
        this.debugEnabled = debug;

        if (context == null || !(context instanceof Activity)) {
            log("context is null or context not instanceof Activity");
            return;
        }
        if (UnityAds.isInitialized()) {//已经初始化成功了，无需继续初始化
            return;
        }
        // Because of the early return above, an init call made after initialization has succeeded
        // keeps the first Activity and game id.
        this.context = context;
        this.gameId = gameId;
        // Initialization is posted to the main thread. The fields are read inside the Runnable, so
        // they hold whatever was set last when it runs.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UnityAds.initialize((Activity) UnityManager.this.context, UnityManager.this.gameId, new IUnityAdsListener() {
                    @Override
                    public void onUnityAdsReady(String placementId) {
                        log("UnityAds is Ready:" + placementId);
                    }

                    @Override
                    public void onUnityAdsStart(String placementId) {

                    }

                    @Override
                    public void onUnityAdsFinish(String placementId, UnityAds.FinishState state) {

                    }

                    @Override
                    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                        log("unityAdsError:" + message + " " + error.toString());
                    }
                });
            }
        });


    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener listener, boolean debug) {

    }

    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    public void destroyAd() {

    }
}
