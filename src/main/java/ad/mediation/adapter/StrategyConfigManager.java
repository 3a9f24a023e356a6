/*
 * Fetches strategy JSON per service id from the strategy server. Each strategy is kept in
 * SharedPreferences with a timestamp, and results reach listeners on the main thread. Requests
 * made before init are queued, then replayed once init has stored the app key, the ids and the
 * result callback. Each request runs on a background executor: fresh cached entries are used
 * directly, and only the remaining ids are fetched and merged into the same result object. Every
 * network outcome is also reported to the RequestConfig.Callback given to init.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.StrategyJsonListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 策略客户端：按服务id从策略服务器获取策略，缓存并回调；init之前的请求先保留
 */
public class StrategyConfigManager {

    // code handed to the listeners: where the strategy came from
    private static final int FROM_CACHE = 0;
    /**
     * This code is also the second argument of every report sent to the init callback.
     */
    private static final int FROM_NETWORK = 1;

    // cached strategies are valid for 8 hours
    private static final long CACHE_VALID_TIME = 1000 * 60 * 60 * 8;

    private volatile static StrategyConfigManager instance;

    private boolean debug;
    private boolean initialized;
    private String appKey;
    private int entranceId;
    private String adId;
    private String btId;
    /**
     * Gets one report for each fetched service and one for each failed or empty fetch. Only init
     * sets it.
     */
    private RequestConfig.Callback callback;
    /**
     * Guarded by its own lock together with initialized, so a request either sees initialized or
     * is queued.
     */
    private final List<Runnable> pendingRequests = new ArrayList<>();

    private StrategyConfigManager() {

    }

    public static StrategyConfigManager getInstance() {
        if (instance == null) {
            synchronized (StrategyConfigManager.class) {
                if (instance == null) {
                    instance = new StrategyConfigManager();
                }
            }
        }
        return instance;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(String appKey, int entranceId, String adId, String btId, RequestConfig.Callback callback) {
        List<Runnable> requests;
        synchronized (pendingRequests) {
            this.appKey = appKey;
            this.entranceId = entranceId;
            this.adId = adId;
            this.btId = btId;
            this.callback = callback;
            initialized = true;
            // Copied and cleared under the lock, then run outside it. Each replay sees initialized
            // as true and goes to the executor.
            requests = new ArrayList<>(pendingRequests);
            pendingRequests.clear();
        }
        for (Runnable request : requests) {
            request.run();
        }
    }

    /**
     * Single-id form of requestStrategies.
     */
    public void requestStrategy(StrategyJsonListener listener, boolean refresh, int serviceId) {
        requestStrategies(listener, refresh, serviceId);
    }

    /**
     * 获取策略，refresh为true时不用缓存
     */
    public void requestStrategies(final StrategyJsonListener listener, final boolean refresh, final int... serviceIds) {
        synchronized (pendingRequests) {
            // A queued request keeps its listener, refresh flag and ids.
            if (!initialized) {
                pendingRequests.add(new Runnable() {
                    @Override
                    public void run() {
                        requestStrategies(listener, refresh, serviceIds);
                    }
                });
                return;
            }
        }
        BusinessThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                loadStrategies(listener, refresh, serviceIds);
            }
        });
    }

    private void loadStrategies(StrategyJsonListener listener, boolean refresh, int... serviceIds) {
        Context context = BusinessSdk.getInstance().getApplication();
        SharedPreferences prefs = context.getSharedPreferences("pref_strategy_data", Context.MODE_PRIVATE);
        JSONObject result = new JSONObject();
        List<Integer> missingIds = new ArrayList<>();
        try {
            for (int id : serviceIds) {
                // A null parse result counts as no cache and gives an age of -1.
                TimestampedValue cached = TimestampedValue.parse(prefs.getString(getKey(id), ""));
                long age = cached == null ? -1 : System.currentTimeMillis() - cached.getTimestamp();
                // Eight hours is 28,800,000 ms. An entry saved 3 hours ago (10,800,000 ms) is
                // used, and one 9 hours old is fetched again. A negative age, from a clock set
                // back, is fetched too, and refresh fetches every id.
                if (!refresh && age >= 0 && age < CACHE_VALID_TIME) {
                    result.put(getKey(id), new JSONObject(cached.getContent()));
                } else {
                    missingIds.add(id);
                }
            }
        } catch (Exception e) {
            // Any cache or JSON failure ends the whole request here, with no network fetch.
            notifyError(listener, "cache error:" + e.getMessage(), FROM_CACHE);
            return;
        }
        if (missingIds.isEmpty()) {
            log("strategy from cache:" + result);
            notifySuccess(listener, result, FROM_CACHE);
            return;
        }
        // Only the missing ids go to the network; the cached ones are already in result.
        fetchStrategies(context, prefs, listener, result, missingIds);
    }

    private void fetchStrategies(final Context context, final SharedPreferences prefs, final StrategyJsonListener listener,
                                 final JSONObject result, final List<Integer> serviceIds) {
        // The ids are joined with commas, such as "3,7", for both the query and the failure
        // reports.
        final String ids = TextUtils.join(",", serviceIds);
        HttpTask httpTask = new HttpTask(AppConfig.getServerUrl(context, "strategy"), HttpTask.HttpMethod.GET);
        httpTask.setParams(new ParamProvider() {
            @Override
            public Map<String, Object> getParams() {
                Map<String, Object> params = new HashMap<>();
                params.put("app_key", appKey);
                params.put("entrance_id", entranceId);
                params.put("service_ids", ids);
                params.put("gaid", adId);
                params.put("bt_id", btId);
                params.put("pkg", context.getPackageName());
                params.put("version_code", DeviceUtil.getVersionCode(context));
                params.put("country", DeviceUtil.getCountryCode(context));
                return params;
            }
        });
        httpTask.setCallback(new HttpTask.HttpCallback() {
            @Override
            public void onSuccess(int sc, String content) {
                try {
                    JSONObject response = new JSONObject(content);
                    for (int id : serviceIds) {
                        // The response is keyed like the cache, for example service_3. An absent
                        // id is skipped without a report.
                        JSONObject service = response.optJSONObject(getKey(id));
                        if (service != null) {
                            result.put(getKey(id), service);
                            // Stored with the current time so that a later load can judge its age.
                            prefs.edit().putString(getKey(id), new TimestampedValue(System.currentTimeMillis(), service.toString()).toString()).apply();
                            JSONArray configs = service.optJSONArray("configs");
                            JSONObject config = configs == null ? null : configs.optJSONObject(0);
                            // Reports success flag 1 with the key, the service id, the group and
                            // plan ids, and the first config's config_id, or 0 when there is no
                            // config.
                            callback.onResult(1, FROM_NETWORK, "", getKey(id), id, service.optInt("group_id"), service.optInt("plan_id"),
                                    config == null ? 0 : config.optInt("config_id"));
                        }
                    }
                } catch (Exception e) {
                    // A parse error can come after some services were already saved and reported.
                    // It still ends in one failure report and an error to the listener.
                    onFailure(sc, e);
                    return;
                }
                // The result is empty only when nothing was cached and no requested id came back.
                // A partial answer merged with cached entries still succeeds.
                if (result.length() == 0) {
                    callback.onResult(0, FROM_NETWORK, "strategy_null", ids, 0, 0, 0, 0);
                    notifyError(listener, "strategy_null", FROM_NETWORK);
                    return;
                }
                log("strategy from network:" + result);
                notifySuccess(listener, result, FROM_NETWORK);
            }

            @Override
            public void onFailure(int sc, Throwable error) {
                // String.valueOf turns a null error message into the text "null". sc fills the
                // slot that carries the service id on success.
                callback.onResult(0, FROM_NETWORK, String.valueOf(error.getMessage()), ids, sc, 0, 0, 0);
                notifyError(listener, "server error:" + error.getMessage(), FROM_NETWORK);
            }
        });
        httpTask.start(false);
        log("request strategies " + ids + " from network");
    }

    private void notifySuccess(final StrategyJsonListener listener, final JSONObject result, final int code) {
        if (listener == null) {
            return;
        }
        // Delivered to the listener through runOnMainThread.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onStrategySuccess(result, code);
            }
        });
    }

    private void notifyError(final StrategyJsonListener listener, final String message, final int code) {
        // Logged even when there is no listener.
        log(message);
        if (listener == null) {
            return;
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                listener.onStrategyError(message, code);
            }
        });
    }

    private String getKey(int serviceId) {
        // The same key is used for preferences, the response and the result: 5 gives service_5.
        return "service_" + serviceId;
    }

    private void log(String msg) {
        // Logs only after setDebug(true).
        if (debug) {
            Log.d("strategy_task", msg);
        }
    }
}
