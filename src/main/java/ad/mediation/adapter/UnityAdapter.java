/*
 * Keeps one lazily created Unity adapter. It passes itself as the IMediateVideo callback when
 * reflectively creating the receiver, then initializes that receiver with the app id and debug
 * flag.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import b.a.ab.IMediateVideo;
import b.a.ab.IThirdAd;

public class UnityAdapter implements IMediateVideo {

    private volatile static UnityAdapter instance;
    private IThirdAd adapter;
    private Context context;

    public static UnityAdapter getInstance() {
        if (instance == null) {
            synchronized (UnityAdapter.class) {
                if (instance == null) {
                    instance = new UnityAdapter();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        this.context = context;
        // The receiver is built only once. Unlike TcashAdapterManager, nothing guards against
        // repeats, so every init call with a non-empty app id runs adapter.init again.
        if (adapter == null) {
            adapter = UnityAdapterLoader.createUnityAdReceiver(this);
        }
        if (adapter == null) {
            logNotFound();
            return;
        }
        adapter.init(context, appId, AdRequestManager.getInstance().isDebug());
    }

    @Override
    public void showAd() {
    }

    private void logNotFound() {
        LogUtil.info("not found unityAdapter.jar/-1");
    }

}
