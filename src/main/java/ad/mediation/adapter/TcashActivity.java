/*
 * Gives TcashAdapterManager.init an Activity context and the Tcash key from the request config,
 * then finishes inside the same onCreate. The static instance field points at this activity only
 * from onCreate until onDestroy clears it.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;

/**
 * 以activity为上下文初始化Tcash, 随即关闭
 */
public class TcashActivity extends Activity {
    public static TcashActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before init runs, so the activity can be reached through instance while init is
        // working.
        instance = this;
        TcashAdapterManager.getInstance().init(this, AdRequestManager.getInstance().getConfig().getTcashKey());
        finish();
    }

    @Override
    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }
}
