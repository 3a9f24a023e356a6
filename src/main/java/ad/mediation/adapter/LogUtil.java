/*
 * Thin wrappers over android.util.Log that write only when debugEnabled is true; all of them
 * except infoWithTag use the shared TAG.
 */
package ad.mediation.adapter;

import android.util.Log;

public class LogUtil {
    public static String TAG = "BusinessDebug";
    /**
     * Read once from UtilContext when LogUtil is first loaded; later debug-mode changes are not
     * seen unless this public field is assigned directly.
     */
    public static boolean debugEnabled = UtilContext.getInstance().isDebugMode();

    public static void verbose(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (debugEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void info(String msg) {
        if (debugEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void infoWithTag(String tag, String msg) {
        if (debugEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void error(String msg) {
        if (debugEnabled) {
            Log.e(TAG, msg);
        }
    }
}
