/*
 * Wires the ad request, strategy and business modules together from one Application and
 * AdKeyConfig. init stores those values and the game callback, then sets up AdRequestManager,
 * SdkContext and BusinessSdk in that order, handing them the provider, callback and tracker fields
 * defined below. Those inner objects read keyConfig, application and gameAdCallback later, so init
 * must come before their events, before setPayingUse and before any strategy load. Tracker events
 * pass attribution data on to the game callback, map foreground and background to SdkContext
 * resume and pause, and start preloading once the strategy client is ready.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.app.Application;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.StrategyJsonListener;
import b.a.ac.AdKeyConfig;
import b.a.ac.GameAdCallback;

import java.util.Map;

/**
 * GameAdLib的启动入口：初始化各模块并在策略客户端就绪后开始预加载
 */
public class AdSdkManager {

    // taskAffinity of the SDK's own activities
    private static final String SDK_TASK_AFFINITY = "b.a.ad";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private volatile static AdSdkManager instance;

    private Application application;
    private AdKeyConfig keyConfig;
    private GameAdCallback gameAdCallback;

    private AdSdkManager() {

    }

    /**
     * The lock is only taken while no instance exists; the second null check keeps two racing
     * threads from creating two managers.
     */
    public static AdSdkManager getInstance() {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application, AdKeyConfig config, GameAdCallback callback, boolean debug) {
        this.application = application;
        this.keyConfig = config;
        this.gameAdCallback = callback;
        // strategyProvider is already set here, because field initializers run in the constructor,
        // long before init.
        AdRequestManager.getInstance().init(application, new AppConfig(application, config), strategyProvider, debug, false);
        // The same service ids also go to the RequestConfig below and to the preload step when the
        // strategy client becomes ready.
        StrategyOptions options = new StrategyOptions.Builder().setIds(config.getServiceIds()).build();
        // DefaultStrategyController reads the paid-user flag that setPayingUse writes.
        SdkContext.getInstance().init(application, options, new DefaultStrategyController(application), debug);
        // Copies each network key and id from the AdKeyConfig, and tags the requests with the
        // custom pair sdk=GameAdLib.
        RequestConfig requestConfig = new RequestConfig.Builder()
                .setAppKey(config.getAppKey())
                .setAppsFlyerKey(config.getAppsFlyerKey())
                .setEntranceId(config.getEntranceId())
                .setDisplayIoKey(config.getDisPlayIoKey())
                .setUnityGameId(config.getUnityGameId())
                .setTcashKey(config.getTcashKey())
                .setVungleKey(config.getVungleKey())
                .setIronSourceKey(config.getIronSourceKey())
                .setPurchaseServiceIds(config.getPurchaseServiceIds())
                .setServiceIds(config.getServiceIds())
                .setStrategyCallback(strategyCallback)
                .setCustomData(new KeyValuePair("sdk", "GameAdLib"))
                .build();
        BusinessSdk.getInstance().init(application, requestConfig, tracker, debug);
    }

    public void onDestroy(Application application) {
        LifecycleRegistrarFactory.getRegistrar().unregister(application);
    }

    public void setABTest(String abTest) {
        BusinessTracker.getInstance().setAbTest(abTest);
    }

    public void setPayingUse(boolean isPayingUser) {
        // Writes under the same key that DefaultStrategyController.isPaidUser reads. It relies on
        // the application that init stored.
        SpUtil.putValue(application, DefaultStrategyController.KEY_PAID_USER, isPayingUser);
    }

    public boolean isMainProcess(Application application) {
        return AppUtil.isMainProcess(application);
    }

    /**
     * Passes every strategy result, with its service, group, plan and config ids, straight to
     * BusinessTracker.
     */
    private final RequestConfig.Callback strategyCallback = new RequestConfig.Callback() {
        @Override
        public void onResult(int status, int subStatus, String message, String serviceIds, int serviceId, int groupId, int planId, int configId) {
            BusinessTracker.getInstance().trackStrategy(status, subStatus, message, serviceIds, serviceId, groupId, planId, configId);
        }
    };

    private final StrategyProvider strategyProvider = new StrategyProvider() {
        @Override
        public void loadStrategy(StrategyJsonListener listener) {
            // Uses the entrance id from the stored key config, so a strategy load before init
            // would find keyConfig null.
            StrategyConfigManager.getInstance().requestStrategy(listener, false, keyConfig.getEntranceId());
        }

        @Override
        public void reportPriorityResult(int result, int from, String exception, String unitId, String weight, String scene, String adType, String subType) {
            BusinessTracker.getInstance().trackPriority(result, from, exception, unitId, weight, scene, adType, subType);
        }
    };

    private final Tracker tracker = new Tracker() {
        @Override
        public void onAppStart() {
        }

        @Override
        public void onActivityStart(Activity appStartActivity) {
            // The activity handed in here goes to AdRequestManager, which needs an activity
            // context for its loads.
            AdRequestManager.getInstance().initActivity(appStartActivity);
        }

        @Override
        public void onInstallConversionFailure(String errorMessage) {
            // The game callback is optional; when it is null, attribution and conversion events
            // are dropped.
            if (gameAdCallback != null) {
                gameAdCallback.onInstallConversionFailure(errorMessage);
            }
        }

        @Override
        public void onAttributionFailure(String errorMessage) {
            if (gameAdCallback != null) {
                gameAdCallback.onAttributionFailure(errorMessage);
            }
        }

        @Override
        public void onAppForeground() {
            // the app came to the foreground
            SdkContext.getInstance().onResume();
        }

        @Override
        public void onLauncherActivityCreated(Activity launchActivity) {
        }

        @Override
        public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            if (gameAdCallback != null) {
                gameAdCallback.onInstallConversionDataLoaded(conversionData);
            }
        }

        @Override
        public void onAppOpenAttribution(Map<String, String> attributionData) {
            if (gameAdCallback != null) {
                gameAdCallback.onAppOpenAttribution(attributionData);
            }
        }

        @Override
        public void onStrategyClientReady(String adId) {
            // the strategy client is ready: preload the ads and fetch the purchase strategies
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The service ids are set before loadAds so that the preload uses the
                    // configured ids.
                    AdPreloadManager.getInstance().setServiceIds(keyConfig.getServiceIds());
                    AdPreloadManager.getInstance().loadAds();
                    BillingBridge.getInstance().syncPurchaseServiceIds(application);
                }
            });
        }

        @Override
        public void onAppBackground() {
            SdkContext.getInstance().onPause();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public boolean isEnabled(String taskAffinity) {
            // Turns off tracking only for the SDK's own affinity; any other value, null included,
            // returns true.
            return !SDK_TASK_AFFINITY.equals(taskAffinity);
        }
    };
}
