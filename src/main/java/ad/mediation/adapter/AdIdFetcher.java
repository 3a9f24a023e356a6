/*
 * Returns the advertising ID through a callback, reading a value cached in shared preferences
 * first and querying AdvertisingIdUtil on a background thread only when that value is empty. A
 * non-empty loaded ID is cached, so later calls answer at once on the caller's thread. A failed or
 * empty lookup is passed on as "" and is not cached, so the next call tries again.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import b.a.ab.BusinessThreadExecutorProxy;

public class AdIdFetcher {

    /**
     * 获取adId，本地没有缓存时异步加载
     */
    public static void fetchAdId(final Context context, final AdIdCallback callback) {
        String SPKEY_ADVERTISING_ID = "spkey_advertising_id";
        String adId = (String) SpUtil.getValue(context.getApplicationContext(), SPKEY_ADVERTISING_ID, "");
        if (TextUtils.isEmpty(adId)) {
            // On this path the callback runs later on the async thread, not on the caller's
            // thread.
            BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    String adId = AdIdFetcher.loadAdId(context);
                    if (TextUtils.isEmpty(adId)) {
                        adId = "";
                    } else {
                        SpUtil.putValue(context.getApplicationContext(), SPKEY_ADVERTISING_ID, adId);
                    }

                    if (callback != null) {
                        callback.onAdIdReceived(adId);
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onAdIdReceived(adId);
            }
        }
    }

    private static String loadAdId(Context context) {
        String adId = null;
        try {
            adId = AdvertisingIdUtil.getAdvertisingId(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adId;
    }

    public interface AdIdCallback {

        /**
         * 获取到adId
         */
        void onAdIdReceived(String adId);
    }
}
