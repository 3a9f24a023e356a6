/*
 * Reads the device's ANDROID_ID from the system secure settings, returning null for a null context
 * instead of throwing.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.provider.Settings;

/**
 * Android Id工具类
 */
public final class AndroidIdUtil {

    /**
     * 获取Android id
     */
    public static String getAndroidId(Context context) {
        String androidId = null;

        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }

        return androidId;
    }
}
