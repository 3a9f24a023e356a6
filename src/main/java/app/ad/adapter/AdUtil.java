/*
 * Helpers for the ad adapters: one derives a hashed form of the device's Android ID for
 * test-device registration, the other maps an ad request error code to a short message.
 */
package app.ad.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class AdUtil {

    /**
     * Returns the MD5 digest of the Android ID as 32 uppercase hex digits, zero-padded so a digest
     * with leading zero bytes keeps its length. Returns emulator when the ID is missing or empty
     * or the device name starts with generic, and null if MD5 is unavailable on both attempts.
     */
    public static String hashedDeviceId(Context context) {
        ContentResolver cr = context.getContentResolver();
        String android_id = (cr == null) ? null : Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(android_id) || Build.DEVICE.startsWith("generic")) return "emulator";
        for (int i = 0; i < 2; i++) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(android_id.getBytes());
                return String.format(Locale.US, "%032X", new BigInteger(1, digest.digest()));
            } catch (NoSuchAlgorithmException e) {
                //ignore
            }
        }
        return null;
    }

    public static String describeError(int errorCode) {
        String errorDescription = "unknown error";
        // Any code not listed keeps the message unknown error.
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorDescription = "internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorDescription = "invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorDescription = "network error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorDescription = "no fill";
        }
        return errorDescription;
    }
}
