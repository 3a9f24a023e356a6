/*
 * Fetches the priority mapping (data.pidMapping) for a media id in a background task. start()
 * records whether the caller is on the main thread and queues the task; doRequest uses a cached
 * copy from memory or SharedPreferences while it is fresh, and otherwise POSTs to the configured
 * priority server. Responses are decrypted, checked for resp_code 200 and a non-empty mapping,
 * cached with a timestamp and passed to the request's PriorityCallback. Each failure goes through
 * notifyResult with a ResultCode and whether the network was used. Callbacks run on the main
 * thread when start() was called there, and otherwise on the thread that produced them.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import b.a.ab.BusinessThreadExecutorProxy;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PriorityLoader extends BaseTask implements HttpTask.HttpCallback {

    /**
     * Static and read under the class lock in doRequest, so all loaders share it; WeakHashMap may
     * drop entries once their keys are unreferenced, and doRequest then reads SharedPreferences
     * again.
     */
    private static Map<String, String> cache = new WeakHashMap<>();

    private Context context;
    private PriorityRequest request;
    private boolean debug;
    /**
     * Decides in every result path whether the callback is posted to the main thread or called
     * directly.
     */
    private boolean isMainThread;
    /**
     * Set only once a network request is issued; it is passed with each failure, so cache-stage
     * failures report false.
     */
    private boolean byNetwork;
    private String unitId;

    public PriorityLoader(Context context, PriorityRequest request) {
        this.context = context;
        this.request = request;
        // The media id is the cache key both in memory and in SharedPreferences.
        this.unitId = this.request.getMediaId();
        this.debug = AdRequestManager.getInstance().isDebug();
    }

    public void start() {

        if (request == null) {

            notifyResult(ResultCode.INTERNAL_ERROR);

            return;
        }

        // Recorded on the caller's thread before the task is queued.
        isMainThread = Looper.myLooper() == Looper.getMainLooper();

        BusinessThreadExecutorProxy.execute(this);
    }

    @Override
    public void onSuccess(int status, String responseContent) {

        // Decrypted with the priority server's configured key; in debug mode an empty result falls
        // back to the raw body as plain text, while outside debug it ends as INTERNAL_ERROR.
        String decryptContent = ByteXorCipher.decrypt(responseContent, AdRequestManager.getInstance().getConfig().getPriorityServer().getSecretKey());

        if(TextUtils.isEmpty(decryptContent) && AdRequestManager.getInstance().isDebug()){

            decryptContent = responseContent;
        }

        if (TextUtils.isEmpty(decryptContent)) {

            notifyResult(ResultCode.INTERNAL_ERROR);

            return;
        }

        parseResponse(decryptContent);
    }

    @Override
    public void onFailure(int status, Throwable error) {
        log("priority_task", "server error:" + error.getMessage());

        notifyResult(ResultCode.SERVER_ERROR);
    }

    private void parseResponse(String responseContent) {

        try {

            if (TextUtils.isEmpty(responseContent)) {

                notifyResult(ResultCode.INTERNAL_ERROR);

                return;
            }

            JSONObject jsonObject = new JSONObject(responseContent);
            // A missing resp_code reads as 0 and fails like any value other than 200.
            int respCode = jsonObject.optInt("resp_code",0);
            jsonObject.optString("resp_msg",null);

            if (respCode != 200){

                notifyResult(ResultCode.INTERNAL_ERROR);

                return;
            }

            JSONObject dataObject = jsonObject.optJSONObject("data");
            if (dataObject == null){
                notifyResult(ResultCode.INTERNAL_ERROR);

                return;
            }

            // A missing pidMapping is null, which handlePidMapping rejects.
            final JSONObject priorityObject = dataObject.optJSONObject("pidMapping");

            handlePidMapping(priorityObject);

        } catch (Throwable error) {

            // Malformed JSON ends here as INTERNAL_ERROR.
            notifyResult(ResultCode.INTERNAL_ERROR);

            error.printStackTrace();
        }
    }

    @Override
    protected void doRequest() {

        // The class lock makes cache reads and the network request start one loader at a time.
        synchronized (PriorityLoader.class) {
            String cacheRequestData = cache.get(unitId);
            // A memory miss falls back to SharedPreferences, and a hit there is copied into
            // memory.
            if (TextUtils.isEmpty(cacheRequestData)) {
                SharedPreferences preferences = PreferenceStore.getDefaultPrefs(context);
                cacheRequestData = preferences.getString(unitId, "");
                if (!TextUtils.isEmpty(cacheRequestData)) {
                    cache.put(unitId, cacheRequestData);
                }
            }
            if (!TextUtils.isEmpty(cacheRequestData)) {
                final TimestampedValue dataValue = TimestampedValue.parse(cacheRequestData);
                if (dataValue != null) {

                    // time >= 0 rejects timestamps ahead of the clock; an entry saved three hours
                    // ago gives 10,800,000 ms, below the 28,800,000 ms limit, so the cache is
                    // used.
                    final long time = System.currentTimeMillis() - dataValue.getTimestamp();

                    // cached priority data is valid for 8 hours
                    if (time >= 0 && time < 1000 * 60 * 60 * 8) {

                        log("priority_task", String.format("priority data from cache:%s", cacheRequestData));

                        // Delivered with byNetwork false; an expired or unreadable entry falls
                        // through to the network path.
                        deliverCached(dataValue.getContent());

                        return;
                    } else {
                        log("priority_task", "priority data is expired");
                    }
                } else {
                    log("priority_task", "DataParse is null");
                }
            }

            // Offline with no fresh cache reports NO_NETWORK with byNetwork still false.
            if (!DeviceUtil.isNetworkAvailable(context)) {

                log("priority_task", "no network");

                notifyResult(ResultCode.NO_NETWORK);

                return;
            }

            byNetwork = true;
            HttpTask httpTask = new HttpTask(AdRequestManager.getInstance().getConfig().getPriorityServer().getUrl(), HttpTask.HttpMethod.POST);
            httpTask.setParams(new RequestBuilder(context, request));
            httpTask.setCallback(this);
            // The response comes back through onSuccess or onFailure on this object.
            httpTask.start(isMainThread);

            log("priority_task", "request priority from network");
        }
    }

    private void handlePidMapping(final JSONObject dataObject) {
        // An empty mapping object counts as a missing one.
        if (dataObject == null || dataObject.length() == 0) {
            log("priority_task", "priority list(pidMapping) is null");
            notifyResult(ResultCode.INTERNAL_ERROR);
            return;
        }

        try {

            // Stored before delivery so the next request for this media id can skip the network.
            cacheResponse(dataObject);

            if (request != null && request.getCallback() != null) {
                if (isMainThread){
                    BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // true marks data that came from the network.
                            request.getCallback().onSuccess(dataObject, true);
                        }
                    });
                }else{
                    request.getCallback().onSuccess(dataObject, true);
                }
            }

        } catch (Exception e) {

            e.printStackTrace();

            notifyResult(ResultCode.INTERNAL_ERROR);
        }
    }

    /**
     * Stored as a TimestampedValue string in memory and in SharedPreferences under the media id;
     * doRequest parses the same form back.
     */
    private void cacheResponse(JSONObject dataObject) {
        final long timestamp = System.currentTimeMillis();

        final TimestampedValue cacheValue = new TimestampedValue(timestamp, dataObject.toString());

        cache.put(request.getMediaId(), cacheValue.toString());

        PreferenceStore.putDefaultValue(context, request.getMediaId(), cacheValue.toString());
    }

    private void deliverCached(String cacheData) {

        try {

            // If the cached JSON fails to parse, INTERNAL_ERROR is reported with byNetwork false
            // and the network is not tried.
            final JSONObject cachedObject = new JSONObject(cacheData);

            if (request != null && request.getCallback() != null) {

                if (isMainThread){
                    BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            request.getCallback().onSuccess(cachedObject, false);
                        }
                    });
                }else{
                    request.getCallback().onSuccess(cachedObject, false);
                }
            }

        } catch (Exception e) {
            if (debug) {
                e.printStackTrace();
            }

            notifyResult(ResultCode.INTERNAL_ERROR);
        }
    }

    private void notifyResult(ResultCode result) {

        // With no callback on the request, every failure is silent.
        if (request == null || request.getCallback() == null) {
            return;
        }

        if (isMainThread){
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    request.getCallback().onFailure(result, byNetwork);
                }
            });
        }else{
            request.getCallback().onFailure(result, byNetwork);
        }
    }

    @Override
    protected void onFinish() {
    }

    @Override
    protected void onError(Throwable e) {
        // Any error the task reports ends as INTERNAL_ERROR.
        notifyResult(ResultCode.INTERNAL_ERROR);
    }

    private void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
