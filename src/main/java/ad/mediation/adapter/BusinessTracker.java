package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.BusinessThreadExecutorProxy;

public class BusinessTracker {

    private boolean debugMode;
    private Context context;
    private String storeName = "googleplay";

    private IdFilter eventFilter;

    private volatile static BusinessTracker instance;

    private BusinessTracker() {

    }

    public static BusinessTracker getInstance() {
        if (instance == null) {
            synchronized (BusinessTracker.class) {
                if (instance == null) {
                    instance = new BusinessTracker();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String appKey, String deviceId, String userId, boolean debugMode, KeyValuePair value) {
        this.context = context.getApplicationContext();
        this.debugMode = debugMode;
        BusinessFacade.getInstance().setDebugEnabled(debugMode);
        BusinessFacade.getInstance().setUserId(deviceId);
        BusinessFacade.getInstance().setBidId("bid-" + userId);
        BusinessFacade.getInstance().setCustomData(value.getKey(), value.getValue());
        BusinessFacade.getInstance().init(this.context, appKey);
    }

    public void trackAppOpen() {
        trackSession(SessionType.OPEN, AppDisplay.FRONT, "AppOpen");
    }

    public void trackLoader(String country, int status) {
        dispatchAdEvent("", "", AdEventType.LOADER, "", "", null, null, null, country, null, null, null, String.valueOf(status), "");
    }

    public void trackStrategy(int status, int subStatus, String value1, String value2, int value3, int value4, int value5, int value6) {
        dispatchAdEvent("", "", AdEventType.STRATEGY, value1, "", value2, null, null, String.valueOf(value3), String.valueOf(value4), String.valueOf(value5),
                String.valueOf(value6), String.valueOf(subStatus), String.valueOf(status));
    }

    public void trackStrategyControl(int status, String value1, String value2, int value3, int value4, int value5, int value6) {
        dispatchAdEvent("", "", AdEventType.STRATEGY_CONTROL, value1, "", value2, "", "", String.valueOf(value3), String.valueOf(value4), String.valueOf(value5),
                String.valueOf(value6), "", String.valueOf(status));
    }

    public void trackPriority(int status, int subStatus, String value1, String value2, String value3, String value4, String value5, String value6) {
        dispatchAdEvent("", "", AdEventType.PRIORITY, value1, "", value2, null, null, String.valueOf(value3), String.valueOf(value4), String.valueOf(value5),
                String.valueOf(value6), String.valueOf(subStatus), String.valueOf(status));
    }

    public void trackRequest(String userId, String revenue, String adFormat, String adUnit, String placementId, String country, String source) {
        trackAdEvent(AdEventType.REQUEST, userId, revenue, adFormat, adUnit, placementId, country, source);
    }

    public void trackFill(String userId, String revenue, String adFormat, String adUnit, String placementId, String country, String source) {
        trackAdEvent(AdEventType.FILL, userId, revenue, adFormat, adUnit, placementId, country, source);
    }

    public void trackShowBefore(String userId, String revenue, String adFormat, String adUnit, String placementId, String country, String source) {
        trackAdEvent(AdEventType.SHOW_BEFORE, userId, revenue, adFormat, adUnit, placementId, country, source);
    }

    public void trackShow(String userId, String revenue, String adFormat, String adUnit, String placementId, String country, String source) {
        trackAdEvent(AdEventType.SHOW, userId, revenue, adFormat, adUnit, placementId, country, source);
    }

    public void trackClick(String userId, String revenue, String adFormat, String adUnit, String placementId, String country, String source) {
        trackAdEvent(AdEventType.CLICK, userId, revenue, adFormat, adUnit, placementId, country, source);
    }

    private void trackAdEvent(AdEventType placementId, String adFormat, String adUnit, String placement, String country, String revenue, String currency, String network) {
        dispatchAdEvent("", "", placementId, "", "", adFormat, adUnit, placement, country, revenue, currency, network, "", "");
    }

    private void dispatchAdEvent(String placementId, String country, AdEventType extra, String adId, String revenue, String adFormat, String adUnit, String placement, String currency, String network, String format, String adType, String strategy, String appVer) {
        // delay the report while the tracker is not initialized yet
        long delay = 0;
        if (this.context == null) {
            delay = 2000;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                if (eventFilter == null || eventFilter.isAllowed(extra.getCode())) {
                    AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder(context);
                    builder.setAdUnitId(storeName);
                    builder.setPlacementId(country);
                    builder.setStrategy(extra);
                    builder.setSdkName(appVer);
                    builder.setAppId(placementId);
                    builder.setAppKey(adId);
                    builder.setChannel(revenue);
                    builder.setDeviceId(adFormat);
                    builder.setVersion(adUnit);
                    builder.setCountry(DataFormatter.format(placement));
                    builder.setLanguage(currency);
                    builder.setPackageName(network);
                    builder.setImei(format);
                    builder.setOsVersion(adType);
                    builder.setExtra(strategy);
                    BusinessFacade.getInstance().sendAdEvent(context, builder.build());
                }
            }
        }, delay);
    }

    private void trackSession(SessionType sessionType, AppDisplay display, String blockId) {
        dispatchSession("", "", sessionType, display, blockId, "", "");
    }

    private void dispatchSession(String placement, String source, SessionType type, AppDisplay display, String blockId, String clickId, String clickTime) {
        long delay = 0;
        if (this.context == null) {
            delay = 2000;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                SessionEvent.SessionEventBuilder builder = new SessionEvent.SessionEventBuilder(context);
                builder.setStore(storeName);
                builder.setSource(source);
                builder.setType(type);
                builder.setDisplay(display);
                builder.setPlacement(placement);
                builder.setBlockId(blockId);
                builder.setClickId(clickId);
                builder.setClickTime(clickTime);
                BusinessFacade.getInstance().sendSession(context, builder.build());
            }
        }, delay);
    }

    public void setAbTest(String abTest) {
        long delay = 0;
        if (this.context == null) {
            delay = 2000;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                BusinessFacade.getInstance().setAbTest(context, abTest);
            }
        }, delay);
    }

    public void trackBackgroundEvent(String placement, String source) {
        if (context == null) {
            return;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                SessionEvent.SessionEventBuilder builder = new SessionEvent.SessionEventBuilder(context);
                builder.setStore(storeName);
                builder.setStartTime(placement);
                builder.setEndTime(source);
                builder.setType(SessionType.BACKGROUND);
                BusinessFacade.getInstance().sendSession(context, builder.build());
            }
        });
    }

    public void trackForegroundEvent() {
        if (context == null) {
            return;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                SessionEvent.SessionEventBuilder builder = new SessionEvent.SessionEventBuilder(context);
                builder.setStore(storeName);
                builder.setType(SessionType.FOREGROUND);
                BusinessFacade.getInstance().sendSession(context, builder.build());
            }
        });
    }
}
