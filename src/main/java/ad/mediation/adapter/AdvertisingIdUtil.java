/*
 * Fetches the device's Google advertising ID through AdvertisingIdClient and passes any failure to
 * the caller.
 */
package ad.mediation.adapter;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdvertisingIdUtil {

    /**
     * 获取Google广告id（不能在主线程调用）
     */
    public static String getAdvertisingId(Context context) throws Exception {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
