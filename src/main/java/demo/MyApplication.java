/*
 * Sets up the ad library once per app start. The static instance is set in every process, but
 * GameAdLib is initialised only in the main process, with a key configuration and a callback that
 * logs the install-conversion and attribution results it receives.
 */
package demo;

import android.app.Application;
import android.util.Log;

import java.util.Map;

import b.a.ac.AdKeyConfig;
import b.a.ac.GameAdCallback;
import b.a.ac.GameAdLib;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the process check, so getInstance works in secondary processes too.
        instance = this;
        // Each process of the app creates its own Application, so returning here stops secondary
        // processes from initialising the library a second time.
        if (!GameAdLib.getInstance().isMainProcess(this)) return;
        // The builder gathers the app key, the ad and purchase service ids, the Unity game id and
        // the ironSource key into one AdKeyConfig for init.
        AdKeyConfig config = new AdKeyConfig.Builder()
                .setAppKey("evolvingland")
                .setServiceIds(101, 102, 103, 104)
                .setPurchaseServiceIds(301)
                .setUnityGameId("3456789")
                .setIronSourceKey("8a3b1c2d")
                .build();
        // All four callbacks only log; nothing here acts on the conversion or attribution data.
        GameAdLib.getInstance().init(this, config, new GameAdCallback() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
                Log.d(TAG, "onInstallConversionDataLoaded " + conversionData);
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
                Log.d(TAG, "onInstallConversionFailure " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d(TAG, "onAppOpenAttribution " + attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure " + errorMessage);
            }
        }, true);
    }
}
