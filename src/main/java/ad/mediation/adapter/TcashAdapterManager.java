/*
 * Lazily creates one process-wide manager with double-checked locking. The manager loads the Tcash
 * receiver once, initializes it with the app id and debug flag, and launches TcashActivity on
 * request.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import b.a.ab.IThirdAd;

public class TcashAdapterManager {

	private volatile static TcashAdapterManager instance;
	private Context context;
	private IThirdAd adapter;

	/**
	 * This flag is static and is set only after adapter.init returns, so later init calls are
	 * ignored. A missing receiver leaves it false, which allows init to be retried.
	 */
	private static boolean initialized;

	public static TcashAdapterManager getInstance() {
		if (instance == null) {
			synchronized (TcashAdapterManager.class) {
				if (instance == null) {
					instance = new TcashAdapterManager();
				}
			}
		}
		return instance;
	}

	public void init(Context context, String appId) {
		if (TextUtils.isEmpty(appId) || initialized) {
			return;
		}
		this.context = context;
		if (adapter == null) {
			adapter = TcashAdapterLoader.createTcashAdReceiver();
		}
		if (adapter == null) {
			LogUtil.info("not found tcashAdapter.jar/-1");
			return;
		}
		adapter.init(context, appId, AdRequestManager.getInstance().isDebug());
		initialized = true;
	}

	public void openTcashActivity(String groupId) {
		if (TextUtils.isEmpty(groupId)) {
			return;
		}
		if (AdRequestManager.getInstance().getAppContext() == null) {
			return;
		}
		// A live TcashActivity.instance blocks a second launch. FLAG_ACTIVITY_NEW_TASK is needed
		// because the start comes from an application context rather than an activity.
		if (TcashActivity.instance != null) {
			return;
		}
		Intent intent = new Intent(AdRequestManager.getInstance().getAppContext(), TcashActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AdRequestManager.getInstance().getAppContext().startActivity(intent);
	}

}
