/*
 * Holds the ad network keys for the request module and builds server addresses from a base URL in
 * the app manifest. The constructor creates the priority server descriptor from that base plus the
 * "priority" path, with the app key as its secret. The other getters read through to the key
 * config on each call.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import b.a.ac.AdKeyConfig;

/**
 * 广告请求模块的配置：各广告平台的key及优先级服务器
 */
public class AppConfig {

    // manifest meta-data giving the base URL of the strategy, priority and statistics servers
    private static final String SERVER_URL_KEY = "ad.mediation.SERVER_URL";

    private AdKeyConfig keys;
    private PriorityServer priorityServer;

    AppConfig(Context context, AdKeyConfig keys) {
        this.keys = keys;
        // the priority answer is encrypted with the app key
        this.priorityServer = new PriorityServer(getServerUrl(context, "priority"), keys.getAppKey());
    }

    /**
     * 服务器地址：manifest里的基础地址加上路径
     */
    static String getServerUrl(Context context, String path) {
        // Reads this package's manifest meta-data. appendPath adds one encoded segment, so a base
        // ending in /api with the path "strategy" gives a URL ending in /api/strategy.
        try {
            String baseUrl = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString(SERVER_URL_KEY);
            return Uri.parse(baseUrl).buildUpon().appendPath(path).build().toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Returns null when the package lookup fails. StatisticsManager treats a null URL as not
        // initialized and drops its events.
        return null;
    }

    public String getAppKey() {
        return keys.getAppKey();
    }

    public String getDisplayIoAppId() {
        return keys.getDisPlayIoKey();
    }

    public String getVungleAppId() {
        return keys.getVungleKey();
    }

    public String getUnityGameId() {
        return keys.getUnityGameId();
    }

    public String getIronSourceAppKey() {
        return keys.getIronSourceKey();
    }

    public String getTcashKey() {
        return keys.getTcashKey();
    }

    public PriorityServer getPriorityServer() {
        return priorityServer;
    }

    /**
     * The URL and secret of the priority request, fixed at construction.
     */
    public static class PriorityServer {
        private String url;
        private String secretKey;

        PriorityServer(String url, String secretKey) {
            this.url = url;
            this.secretKey = secretKey;
        }

        public String getUrl() {
            return url;
        }

        public String getSecretKey() {
            return secretKey;
        }
    }
}
