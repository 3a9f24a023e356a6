/*
 * Shows a loading layout and closes itself after a delay taken from the intent in seconds. The
 * close is a posted Runnable that onDestroy removes, so a screen that is closed early leaves no
 * pending finish behind.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;

import b.a.ab.BusinessThreadExecutorProxy;

import com.star.R;

/**
 * AdMob插屏展示前的加载遮罩
 */
public class AdMobLoadingActivity extends Activity {

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admob_loading);
        // A missing extra gives 0, so the close is requested with a 0 ms delay.
        float loadingTime = getIntent().getFloatExtra("intent_admob_loading_time", 0);
        // Converts seconds to milliseconds and truncates: 1.5 gives 1500 ms.
        BusinessThreadExecutorProxy.runOnMainThread(closeRunnable, (long) (loadingTime * 1000));
    }

    @Override
    protected void onDestroy() {
        BusinessThreadExecutorProxy.removeMainThread(closeRunnable);
        super.onDestroy();
    }
}
