/*
 * Wraps AppsFlyerLib setup and turns its conversion callbacks into SDK callbacks and one reported
 * event. init stores the context, turns off IMEI collection, registers the inner listener with the
 * given key and passes the Android ID on when one is available. When install conversion data
 * arrives, the listener forwards it to the SDK callback and stores a derived media source in
 * AttributionStore. It then reports the map, flattened to a string, through reportConversion,
 * unless the string equals the previous one held in conversionData. reportConversion does nothing
 * while context is null, so init must have run first.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

public class AppsFlyerTracker {
    private Context context;

    private volatile static AppsFlyerTracker instance;

    private AppsFlyerTracker() {

    }

    /**
     * Double-checked locking on the class; the volatile field makes the constructed instance
     * visible to other threads.
     */
    public static AppsFlyerTracker getInstance() {
        try {
            if (instance == null) {
                synchronized (AppsFlyerTracker.class) {
                    if (instance == null) {
                        instance = new AppsFlyerTracker();
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * The last flattened conversion string that was reported. It is kept only in this object, so
     * it starts as null in each process.
     */
    public String conversionData;

    private class AppsFlyerListener implements AppsFlyerConversionListener {
        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onInstallConversionDataLoaded(conversionData);
                LogUtil.verbose("AppsFlyerCallback,onInstallConversionDataLoaded = " + conversionData);
            }
            String mediaSource = getMediaSource(conversionData);
            handleMediaSource(mediaSource);
            // A null or empty source leaves AttributionStore untouched.
            if (!TextUtils.isEmpty(mediaSource)) {
                AttributionStore.getInstance(context).setMediaSource(mediaSource);
            }
            if (conversionData.size() > 0) {
                // Each entry is written as key, '-', value, '&' in the map's iteration order. For
                // {a=1, b=2} the builder holds "a-1&b-2&", and the substring drops the final '&'
                // to give "a-1&b-2".
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, String> entry : conversionData.entrySet()) {
                    sb.append(entry.getKey()).append("-").append(entry.getValue()).append("&");
                }
                String value = sb.toString();
                value = value.substring(0, sb.length() - 1);
                // report only when the data differs from the last report
                if (!value.equals(AppsFlyerTracker.this.conversionData)) {
                    AppsFlyerTracker.this.conversionData = value;
                    // The flattened string is sent as the event message, with table id 81 and
                    // level 1.
                    reportConversion(null, BusinessSdk.getInstance().getAppKey(), "", 81, 1, value);
                }
            }
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onInstallConversionFailure(errorMessage);
                LogUtil.verbose("AppsFlyerCallback,onInstallConversionFailure = " + errorMessage);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onAppOpenAttribution(attributionData);
                LogUtil.verbose("AppsFlyerCallback,onAppOpenAttribution = " + attributionData);
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onAttributionFailure(errorMessage);
                LogUtil.verbose("AppsFlyerCallback,onAttributionFailure = " + errorMessage);
            }
        }
    }

    /**
     * Supplies the context that reportConversion and the listener's AttributionStore call depend
     * on. The Android ID is passed to AppsFlyer only when it is non-empty.
     */
    public void init(Context context, String appsflyerKey) {
        this.context = context;
        AppsFlyerLib instance = AppsFlyerLib.getInstance();
        instance.setCollectIMEI(false);
        instance.init(appsflyerKey, new AppsFlyerListener(), context);
        String androidId = AndroidIdUtil.getAndroidId(context);
        if (!TextUtils.isEmpty(androidId)) {
            instance.setAndroidIdData(androidId);
        }
    }

    public String getSdkVersion() {
        return AppsFlyerLib.getInstance().getSdkVersion();
    }

    /**
     * Uses media_source first. If that is empty, it uses a fixed label when is_fb equals "true",
     * and otherwise the agency value; so {agency=x} gives x. A null map gives null, and an
     * exception is swallowed, returning whatever was assigned before it.
     */
    private String getMediaSource(Map<String, String> conversionData) {
        String mediaSource = null;
        try {
            if (conversionData != null) {
                mediaSource = conversionData.get("media_source");
                if (TextUtils.isEmpty(mediaSource)) {
                    if (TextUtils.equals(conversionData.get("is_fb"), "true")) {
                        mediaSource = "Facebook Ads";
                    } else {
                        mediaSource = conversionData.get("agency");
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
        return mediaSource;
    }

    private void handleMediaSource(String mediaSource) {
    }

    public void onAttributionUpdate(String data) {
    }

    /**
     * Builds an EventRecord from keyValue, tableId, level and message and hands it to
     * BusinessFacade. While context is null, nothing is sent and no error is raised.
     */
    public void reportConversion(String extra, String key, String keyValue, int tableId, int level, String message) {
        if (context != null) {
            EventRecord.EventRecordBuilder builder = new EventRecord.EventRecordBuilder(context);
            builder.setKeyValue(keyValue);
            builder.setTableId(tableId);
            builder.setLevel(level);
            builder.setMessage(message);
            BusinessFacade.getInstance().sendEvent(context, builder.build());
        }
    }
}
