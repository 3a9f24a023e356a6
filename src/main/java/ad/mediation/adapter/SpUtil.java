/*
 * Stores and reads single typed values in a private SharedPreferences file, named by the caller or
 * defaulting to "pref_business_lib_data". The runtime type of the value, or of the default when
 * reading, picks the editor or getter call. Writes commit through EditorApplier, which looks up
 * Editor.apply by reflection once and falls back to calling apply directly. Errors are caught: a
 * failed write is logged, and a failed read returns null.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SpUtil {

    public static void putValue(Context context, String key, Object value, String SP_NAME) {
        try {
            SharedPreferences preferences = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();

            // Types are tested in order, and anything else is stored as its toString(): a Double
            // 1.5 is saved as the string "1.5". A null value throws in toString(), is caught and
            // logged, and nothing is stored.
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value);
            } else {
                editor.putString(key, value.toString());
            }
            // apply writes asynchronously; without this call the edits would be discarded.
            EditorApplier.applyEditor(editor);
        } catch (Exception e) {
            LogUtil.infoWithTag("AdSpUtils", "save SharedPreferences failed");
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
    }

    public static void putValue(Context context, String key, Object value) {
        putValue(context, key, value, "pref_business_lib_data");
    }

    public static Object getValue(Context context, String key, Object defaultObject, String SP_NAME) {
        try {
            SharedPreferences preference = context.getSharedPreferences(SP_NAME,
                    Context.MODE_PRIVATE);
            // The default's type decides the getter, so a value must be read with the type it was
            // written with. An Integer read with a Long default makes getLong throw
            // ClassCastException, which is caught, and null is returned. A null default or one of
            // another type also returns null.
            if (defaultObject instanceof String) {
                return preference.getString(key, (String) defaultObject);
            } else if (defaultObject instanceof Integer) {
                return preference.getInt(key, (Integer) defaultObject);
            } else if (defaultObject instanceof Boolean) {
                return preference.getBoolean(key, (Boolean) defaultObject);
            } else if (defaultObject instanceof Float) {
                return preference.getFloat(key, (Float) defaultObject);
            } else if (defaultObject instanceof Long) {
                return preference.getLong(key, (Long) defaultObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        return getValue(context, key, defaultObject, "pref_business_lib_data");
    }

    private static class EditorApplier {
        /**
         * Resolved once when EditorApplier is first used and then reused for every write.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
                if (LogUtil.debugEnabled) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                if (LogUtil.debugEnabled) {
                    e.printStackTrace();
                }
            }
            // Reached when the reflective lookup or call failed; calls apply directly.
            editor.apply();
        }
    }
}
