/*
 * Shows the thanks layout for SHOW_TIME (2000 ms) and then finishes itself. launchFromBackground
 * starts it from the application context, which needs FLAG_ACTIVITY_NEW_TASK because there is no
 * calling activity task.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import b.a.ab.BusinessThreadExecutorProxy;

import com.star.R;

/**
 * 退出插屏关闭后的感谢页, 停留片刻后自行关闭
 */
public class ThanksActivity extends Activity {
    private static final long SHOW_TIME = 2000;

    /**
     * One fixed Runnable object is kept so that onDestroy can remove exactly the post made in
     * onCreate, because removal matches by identity.
     */
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    public static void launchFromBackground() {
        Intent intent = new Intent(SdkContext.getInstance().getApplication(), ThanksActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SdkContext.getInstance().getApplication().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);
        BusinessThreadExecutorProxy.runOnMainThread(closeRunnable, SHOW_TIME);
    }

    @Override
    protected void onDestroy() {
        // If the user leaves before the 2 s have passed, this drops the pending finish() so it
        // does not run on a destroyed activity.
        BusinessThreadExecutorProxy.removeMainThread(closeRunnable);
        super.onDestroy();
    }
}
