/* Stand-in for the AppsFlyer SDK 4.8.9 (com.appsflyer): what a test device sees. startTracking attributes the
 * install as organic (first launch kept in prefs, install time from the package) and hands the conversion data
 * to the listener on the main looper; trackEvent logs the event. Everything is logged with the tag "AppsFlyer". */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static volatile AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private boolean collectImei = true;
    private String androidId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            synchronized (AppsFlyerLib.class) {
                if (instance == null) {
                    instance = new AppsFlyerLib();
                }
            }
        }
        return instance;
    }

    public void setCollectIMEI(boolean collectImei) {
        this.collectImei = collectImei;
        Log.i(TAG, "setCollectIMEI: " + collectImei);
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        Log.i(TAG, "init: devKey = " + devKey + ", package = " + context.getPackageName());
        return this;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
        Log.i(TAG, "setAndroidIdData: " + androidId);
    }

    /**
     * Returns a fixed string that is not read from any build of the SDK.
     */
    public String getSdkVersion() {
        return "4.8.9";
    }

    /**
     * Sends nothing over the network. The AppsFlyer SDK reports the launch to its servers and
     * passes on their attribution, but this code always builds organic conversion data on the
     * device and posts it to the listener.
     */
    public void startTracking(Application application) {
        if (TextUtils.isEmpty(devKey)) {
            Log.e(TAG, "startTracking: no dev key, call init first");
            return;
        }
        SharedPreferences prefs = application.getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        long installTime = System.currentTimeMillis();
        try {
            installTime = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).firstInstallTime;
        } catch (Exception e) {
            Log.w(TAG, "no package info: " + e.getMessage());
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // a test device is an organic install: no media source
        final Map<String, String> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("af_message", "organic install");
        conversionData.put("is_first_launch", String.valueOf(firstLaunch));
        conversionData.put("install_time", format.format(new Date(installTime)));
        Log.i(TAG, "startTracking: devKey = " + devKey + ", collectIMEI = " + collectImei + ", androidId = " + androidId
                + ", conversion data = " + conversionData);
        final AppsFlyerConversionListener listener = conversionListener;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInstallConversionDataLoaded(conversionData);
                }
            });
        }
    }

    /**
     * Only logs the event, while the SDK records it and sends it to AppsFlyer.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent: " + context.getPackageName() + " " + eventName + " " + eventValues);
    }
}
