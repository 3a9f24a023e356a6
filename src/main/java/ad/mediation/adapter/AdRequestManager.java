/*
 * Process-wide singleton that holds the library configuration, device details and the
 * StrategyProvider that the loaders query. init() must run first: the guarded getters throw
 * NullPointerException until it has, while user id, device id, version code and channel just
 * return null. init also posts setup of the ad SDKs whose app ids are set to the main thread, and
 * initActivity later starts the SDKs that need an Activity.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import b.a.ab.BusinessThreadExecutorProxy;

public class AdRequestManager {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static AdRequestManager instance;
    private boolean debug;
    private boolean testMode;
    private Context appContext;
    private String userId;
    private String deviceId;
    private String versionCode;
    private String channel;
    private AppConfig config;
    private boolean initialized;
    private StrategyProvider strategy;

    private AdRequestManager() {

    }

    public static AdRequestManager getInstance() {
        if (instance == null) {
            synchronized (AdRequestManager.class) {
                if (instance == null) {
                    instance = new AdRequestManager();
                }
            }
        }
        return instance;
    }

    public void init(Application app, AppConfig config, StrategyProvider strategy, boolean debug, boolean testMode) {
        initialized = true;
        appContext = app.getApplicationContext();
        this.testMode = testMode;
        this.debug = debug;
        this.strategy = strategy;
        this.config = config;
        this.deviceId = AndroidIdUtil.getAndroidId(appContext);
        this.versionCode = String.valueOf(DeviceUtil.getVersionCode(appContext));
        // channel is filled with the country code from DeviceUtil.
        this.channel = DeviceUtil.getCountryCode(appContext);
        UtilContext.getInstance().init(app, debug);
        // SDK setup is posted to the main thread; a null or empty app id skips that SDK.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                //init displayio
                if (!TextUtils.isEmpty(config.getDisplayIoAppId())) {
                    DisplayIoAdapterLoader.initDisplayIo(appContext, config.getDisplayIoAppId());
                }
                //init vungle
                if (!TextUtils.isEmpty(config.getVungleAppId())) {
                    VungleAdapterLoader.initialize(appContext, config.getVungleAppId(), isDebug());
                }
            }
        });
    }

    public StrategyProvider getStrategy() {
        // Each guarded getter throws NullPointerException with the same message before init;
        // callers catching IllegalStateException will not catch it.
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return strategy;
    }


    public Context getAppContext() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return appContext;
    }

    public boolean isDebug() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return debug;
    }

    public String getAppKey() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return config.getAppKey();
    }

    public String getMediaId() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return config.getAppKey();
    }

    public boolean isTestMode() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return testMode;
    }

    public AppConfig getConfig() {
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }

        return config;
    }

    /**
     * These four getters are not guarded: before init they return null, and userId stays null
     * until setUserId.
     */
    public String getUserId() {
        return userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getChannel() {
        return channel;
    }

    /**
     * Takes an Activity, so it is separate from init and must come after it or it throws. Unity
     * setup and the Tcash call always run; IronSource is skipped when its key is empty.
     */
    public void initActivity(Activity activity) {
        //init unity
        if (!initialized) {
            throw new NullPointerException("AdRequestLib is not init");
        }
        UnityAdapter.getInstance().init(activity, config.getUnityGameId());
        //init tcash
        TcashAdapterManager.getInstance().openTcashActivity(getAppKey());
        if (!TextUtils.isEmpty(config.getIronSourceAppKey()))
            IronSourceAdapterLoader.initialize(activity, config.getIronSourceAppKey(), debug);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
