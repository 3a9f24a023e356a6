/*
 * Hosts a JavaScript-enabled WebView that loads GAME_URL, registers it with JSBridge so that
 * purchase results reach the page, and starts Google Play billing with this activity. onDestroy
 * unregisters the view so that JSBridge stops calling into a destroyed WebView.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 游戏主界面: WebView 里的 H5 游戏
 */
public class MainActivity extends Activity {
    private static final String GAME_URL = "about:blank";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(GAME_URL);
        JSBridge.register(webView);
        Google_Play_in_app_Biling.getInstance().initGooglePay(this);
    }

    @Override
    protected void onDestroy() {
        JSBridge.register(null);
        super.onDestroy();
    }
}
