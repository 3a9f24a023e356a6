/*
 * Sends an analytics event through the AppsFlyer SDK. The parameters arrive as a JSON object
 * string and are turned into a map of its top-level keys.
 */
package demo;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class TrackUtils {

    public static void trackEvent(String name, String params) {

        Map<String, Object> map = new HashMap<>();
        try {
            // If params cannot be parsed, the stack trace is printed and the event is still sent
            // with whatever entries were already copied, possibly none.
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // opt keeps nested objects and arrays as JSONObject or JSONArray values without
                // flattening them.
                map.put(key, jsonObject.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        afTrackEvent(name, map);
    }

    private static void afTrackEvent(String name, Map<String, Object> map) {
        AppsFlyerLib.getInstance().trackEvent(MyApplication.getInstance(), name, map);
    }
}
