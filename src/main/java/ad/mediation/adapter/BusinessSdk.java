/*
 * Central singleton holding the SDK configuration and the host's Tracker callback, which the
 * lifecycle tracker, the attribution wrapper and the billing bridge read. init copies the keys and
 * ids out of RequestConfig, marks the SDK initialized, registers lifecycle handling on the
 * application and requests the advertising id through a callback. When the id arrives, the event
 * tracker and the strategy client are set up, two strategy requests are sent and the callback is
 * told the client is ready. The application, debug, app key and AppsFlyer key getters throw until
 * init has run; the purchase-id and callback getters simply return their fields.
 */
package ad.mediation.adapter;

import android.app.Application;
import android.text.TextUtils;

import java.util.Arrays;

public class BusinessSdk {
    private Application application;
    private boolean debug;
    private RequestConfig config;
    private Tracker callback;
    private boolean initialized;
    /**
     * Starts at 1, but init always overwrites it from the config.
     */
    private int entranceId = 1;
    private String appKey;
    private String appsFlyerKey;
    private int[] purchaseServiceIds;

    private volatile static BusinessSdk instance;

    private BusinessSdk() {

    }

    public static BusinessSdk getInstance() {
        if (instance == null) {
            synchronized (BusinessSdk.class) {
                if (instance == null) {
                    instance = new BusinessSdk();
                }
            }
        }
        return instance;
    }

    /**
     * config is dereferenced immediately, so it must be non-null.
     */
    public void init(Application application, RequestConfig config, Tracker callback, boolean debug) {
        this.application = application;
        this.callback = callback;
        this.appKey = config.getAppKey();
        this.appsFlyerKey = config.getAppsFlyerKey();
        this.entranceId = config.getEntranceId();
        this.purchaseServiceIds = config.getPurchaseServiceIds();
        this.config = config;
        this.debug = debug;
        // Set before anything below calls isDebug or getApplication, both of which throw while it
        // is false.
        initialized = true;
        StrategyConfigManager.getInstance().setDebug(isDebug());
        LifecycleRegistrar registrar = LifecycleRegistrarFactory.getRegistrar();
        registrar.register(getApplication());
        // Computed once here and captured by the callback. BusinessTracker receives it as its
        // userId and reports it as "bid-" plus the value.
        String btId = CommonBtIdProvider.getOrCreateBtId(getApplication());
        AdIdFetcher.fetchAdId(getApplication(), new AdIdFetcher.AdIdCallback() {
            @Override
            public void onAdIdReceived(String adId) {
                // The tracker is initialized only inside this callback, so track calls made before
                // it find a null context and are deferred or skipped by BusinessTracker.
                BusinessTracker.getInstance().init(getApplication(), appKey, adId, btId, isDebug(), BusinessSdk.this.config.getCustomData());
                StrategyConfigManager.getInstance().init(appKey, entranceId, adId, btId, BusinessSdk.this.config.getStrategyCallback());
                // Strategies for 203 and then 201 are requested one id per call.
                StrategyConfigManager.getInstance().requestStrategies(null, false, new int[]{203});
                StrategyConfigManager.getInstance().requestStrategies(null, false, new int[]{201});
                getCallback().onStrategyClientReady(adId);
            }
        });
        logConfig();
    }

    public Application getApplication() {
        if (!initialized) {
            // Throws NullPointerException, instead of returning null, while init has not run.
            throw new NullPointerException("BusinessLib is not init");
        }
        return application;
    }

    public boolean isDebug() {
        if (!initialized) {
            throw new NullPointerException("BusinessLib is not init");
        }
        return debug;
    }

    public String getAppKey() {
        if (!initialized) {
            throw new NullPointerException("BusinessLib is not init");
        }
        return appKey;
    }

    public String getAppsFlyerKey() {
        if (!initialized) {
            throw new NullPointerException("BusinessLib is not init");
        }
        return appsFlyerKey;
    }

    public int[] getPurchaseServiceIds() {
        // This getter has no init check and returns null before init.
        return purchaseServiceIds;
    }

    public Tracker getCallback() {
        return callback;
    }

    /**
     * In debug mode only, logs the config values that are set, then logs an error when the
     * AppsFlyer SDK version string is null or does not contain the expected version.
     */
    private void logConfig() {
        if (isDebug() && this.config != null) {
            if (!TextUtils.isEmpty(this.config.getAppKey())) {
                LogUtil.verbose("set appKey = " + this.config.getAppKey());
            }
            if (!TextUtils.isEmpty(this.config.getUnityGameId())) {
                LogUtil.verbose("set unityGameId = " + this.config.getUnityGameId());
            }
            if (!TextUtils.isEmpty(this.config.getDisplayIoKey())) {
                LogUtil.verbose("set displayIoKey = " + this.config.getDisplayIoKey());
            }
            if (!TextUtils.isEmpty(this.config.getTcashKey())) {
                LogUtil.verbose("set TCashKey = " + this.config.getTcashKey());
            }
            if (!TextUtils.isEmpty(this.config.getVungleKey())) {
                LogUtil.verbose("set VungleKey = " + this.config.getVungleKey());
            }
            if (!TextUtils.isEmpty(this.config.getIronSourceKey())) {
                LogUtil.verbose("set IronSourceKey = " + this.config.getIronSourceKey());
            }
            if(this.config.getPurchaseServiceIds() != null){
                LogUtil.verbose("set PurchaseServiceIds = " + Arrays.toString(this.config.getPurchaseServiceIds()));
            }
            if(this.config.getServiceIds() != null){
                LogUtil.verbose("set ServiceIds = " + Arrays.toString(this.config.getServiceIds()));
            }
            LogUtil.verbose("entranceId = " + this.config.getEntranceId());

            if (AppsFlyerTracker.getInstance().getSdkVersion() == null ||  !AppsFlyerTracker.getInstance().getSdkVersion().contains("4.8.9")) {
                LogUtil.error("AppsFlyer current version is " + AppsFlyerTracker.getInstance().getSdkVersion()
                        + ",please set the version code to 4.8.9");
            }
        }
    }
}
