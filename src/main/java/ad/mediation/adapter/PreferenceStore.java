/*
 * Wraps SharedPreferences access by file name, with pref_priority_req_data as the default file.
 * putValue picks the typed editor setter from the value's runtime class and saves asynchronously
 * through apply.
 */
package ad.mediation.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class PreferenceStore {

    /**
     * get default preference
     */
    public static SharedPreferences getDefaultPrefs(Context context) {
        return getPrefs("pref_priority_req_data", context);
    }

    /**
     * put key value in preference
     */
    public static void putValue(Context context, String prefName, String key, Object value) {
        // Dispatch is by simple class name, so only String, Integer, Boolean, Float and Long get
        // stored. Any other type applies an empty edit, and a null value throws
        // NullPointerException here.
        String iclass = value.getClass().getSimpleName();
        // getPrefs returns null for a null context, so edit() would then throw
        // NullPointerException.
        SharedPreferences.Editor editor = getPrefs(prefName, context).edit();
        if ("String".equals(iclass)) {
            editor.putString(key, (String) value);
        } else if ("Integer".equals(iclass)) {
            editor.putInt(key, (Integer) value);
        } else if ("Boolean".equals(iclass)) {
            editor.putBoolean(key, (Boolean) value);
        } else if ("Float".equals(iclass)) {
            editor.putFloat(key, (Float) value);
        } else if ("Long".equals(iclass)) {
            editor.putLong(key, (Long) value);
        }
        applyEditor(editor);
    }

    /**
     * put key value in default preference
     */
    public static void putDefaultValue(Context context, String key, Object value) {
        putValue(context, "pref_priority_req_data", key, value);
    }

    /**
     * get preference
     */
    @SuppressLint("WrongConstant")
    public static SharedPreferences getPrefs(String prefName, Context context) {
        if (context != null) {
            // Above API level 10, MODE_MULTI_PROCESS is used so that the file is reloaded when
            // another process changed it.
            return Build.VERSION.SDK_INT > 10
                    ? context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS)
                    : context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        }
        return null;
    }

    /**
     * apply editor
     */
    public static void applyEditor(SharedPreferences.Editor editor) {
        editor.apply();
    }

}
