/*
 * Pushes purchase results into the page of the registered WebView by evaluating a JavaScript call
 * in it.
 */
package demo;

import android.util.Log;
import android.webkit.WebView;

import com.android.billingclient.api.Purchase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Java -> H5 游戏页面
 */
public class JSBridge {
    private static final String TAG = "JSBridge";
    private static WebView webView;

    static void register(WebView view) {
        webView = view;
    }

    /*订阅结果: code 0 成功, 其余为 Google Play 的错误码*/
    public static void purchaseSubsToJs(int code, List<Purchase> list) {
        // Each purchase's original JSON is parsed back into an object so that the page receives a
        // JSON array literal; a purchase whose JSON fails to parse is left out. For example, code
        // 0 with one purchase gives purchaseSubsCallback(0,[{...}]), and a null list with code 7
        // gives purchaseSubsCallback(7,[]).
        JSONArray purchases = new JSONArray();
        if (list != null) {
            for (Purchase purchase : list) {
                try {
                    purchases.put(new JSONObject(purchase.getOriginalJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String script = "purchaseSubsCallback(" + code + "," + purchases + ")";
        Log.d(TAG, script);
        // Without a registered view the script is only logged. evaluateJavascript must be called
        // on the UI thread.
        if (webView != null) webView.evaluateJavascript(script, null);
    }
}
