/*
 * Sends statistics events to the statistics server as POST requests. init must be called first: it
 * stores the application context, the app id and the server URL. Until then, post drops every
 * event with a log line. Each report method builds a map for its own event type, and post adds the
 * report-source pairs and the common fields before starting an HttpTask. The A/B test value and
 * the report sources are kept and attached to every later event.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计：把事件POST到统计服务器
 */
public class StatisticsManager {

    private volatile static StatisticsManager instance;

    private Context context;
    private String appId;
    private String serverUrl;
    private String abTest;
    /**
     * Extra key/value pairs added to every posted event. A repeated key keeps its last value.
     */
    private final Map<String, String> reportSource = new HashMap<>();

    private StatisticsManager() {

    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
        // Null when the manifest lookup fails, and a null URL keeps statistics off.
        this.serverUrl = AppConfig.getServerUrl(this.context, "statistics");
    }

    public void reportEvent(Context context, EventRecord eventRecord) {
        post("event", eventRecord.toParams());
    }

    public void reportClick(Context context, SessionEvent sessionEvent) {
        post("session", sessionEvent.toParams());
    }

    public void reportAdShow(Context context, AdConfig adConfig) {
        Map<String, Object> params = new HashMap<>();
        // A null strategy sends an empty ad_event instead of failing.
        params.put("ad_event", adConfig.strategy == null ? "" : adConfig.strategy.getCode());
        params.put("ad_unit_id", DataFormatter.format(adConfig.adUnitId));
        params.put("placement_id", DataFormatter.format(adConfig.placementId));
        params.put("ad_app_id", DataFormatter.format(adConfig.appId));
        params.put("app_key", DataFormatter.format(adConfig.appKey));
        params.put("channel", DataFormatter.format(adConfig.channel));
        params.put("version", DataFormatter.format(adConfig.version));
        params.put("device_id", DataFormatter.format(adConfig.deviceId));
        params.put("ad_country", DataFormatter.format(adConfig.country));
        params.put("language", DataFormatter.format(adConfig.language));
        params.put("package_name", DataFormatter.format(adConfig.packageName));
        params.put("imei", DataFormatter.format(adConfig.imei));
        params.put("os_version", DataFormatter.format(adConfig.osVersion));
        params.put("extra", DataFormatter.format(adConfig.extra));
        params.put("sdk_name", DataFormatter.format(adConfig.sdkName));
        post("ad", params);
    }

    /**
     * Stores the value for all later events, then posts an ab_test event that carries only the
     * common fields.
     */
    public void setAbTest(Context context, String abTest) {
        this.abTest = abTest;
        post("ab_test", new HashMap<String, Object>());
    }

    public void setReportSource(String key, String value) {
        reportSource.put(key, value);
    }

    private void post(String type, final Map<String, Object> params) {
        if (serverUrl == null) {
            LogUtil.infoWithTag("statistics", "not init, " + type + " dropped");
            return;
        }
        // The sources go in first, so a source using a common key such as "type" or "time" is
        // overwritten by the fields below.
        params.putAll(reportSource);
        params.put("type", type);
        params.put("app_id", DataFormatter.format(appId));
        params.put("user_id", DataFormatter.format(UserDataManager.getUserId()));
        params.put("bid_id", DataFormatter.format(UserDataManager.getBidId()));
        params.put("ab_test", DataFormatter.format(abTest));
        params.put("media_source", DataFormatter.format(AttributionStore.getInstance(context).getMediaSource()));
        params.put("pkg", context.getPackageName());
        params.put("country", DeviceUtil.getCountryCode(context));
        params.put("os", Build.VERSION.RELEASE);
        // The send time in milliseconds since the epoch.
        params.put("time", System.currentTimeMillis());
        HttpTask httpTask = new HttpTask(serverUrl, HttpTask.HttpMethod.POST);
        // Returns the same filled map on every call.
        httpTask.setParams(new ParamProvider() {
            @Override
            public Map<String, Object> getParams() {
                return params;
            }
        });
        httpTask.start(false);
    }
}
