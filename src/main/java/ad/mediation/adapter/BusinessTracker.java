/*
 * Turns app and ad activity into statistics records and submits them through BusinessFacade on a
 * background executor. init captures the application context and pushes the device id, bid, custom
 * data and debug flag into the statistics layer; until then context is null. Ad events go through
 * dispatchAdEvent and sessions through dispatchSession. Both defer the task while context is null,
 * and the runnable reads the context field when it runs rather than when it is queued. The
 * foreground and background reports are not sent at all in that state. Every report carries the
 * fixed store name.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.BusinessThreadExecutorProxy;

public class BusinessTracker {

    private boolean debugMode;
    private Context context;
    /**
     * Sent as the store of every session and as the ad unit id of every ad event.
     */
    private String storeName = "googleplay";

    /**
     * When null, every ad event passes; otherwise isAllowed decides for each event code.
     */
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


    /**
     * value must be non-null, since its key and value are read directly. userId gets a "bid-"
     * prefix, so abc becomes bid-abc. BusinessFacade.init runs last, after the user data, debug
     * flag and custom data are set.
     */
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

    public void trackLoader(String serviceId, int status) {
        // Arguments are positional: serviceId fills the language slot and the status fills extra,
        // as a decimal string.
        dispatchAdEvent("", "", AdEventType.LOADER, "", "", null, null, null, serviceId, null, null, null, String.valueOf(status), "");
    }

    public void trackStrategy(int status, int subStatus, String message, String serviceIds, int serviceId, int groupId, int planId, int configId) {
        // Slot mapping: message goes to appKey and serviceIds to deviceId. serviceId, groupId,
        // planId and configId go as decimal strings to language, packageName, imei and osVersion.
        // subStatus goes to extra and status to sdkName.
        dispatchAdEvent("", "", AdEventType.STRATEGY, message, "", serviceIds, null, null, String.valueOf(serviceId), String.valueOf(groupId), String.valueOf(planId),
                String.valueOf(configId), String.valueOf(subStatus), String.valueOf(status));
    }

    public void trackStrategyControl(int status, String code, String unitId, int serviceId, int groupId, int planId, int configId) {
        // Uses the same slots as trackStrategy, with code in appKey, unitId in deviceId, and empty
        // version, country and extra.
        dispatchAdEvent("", "", AdEventType.STRATEGY_CONTROL, code, "", unitId, "", "", String.valueOf(serviceId), String.valueOf(groupId), String.valueOf(planId),
                String.valueOf(configId), "", String.valueOf(status));
    }

    public void trackPriority(int status, int subStatus, String exception, String unitId, String weight, String scene, String adType, String subType) {
        // weight, scene, adType and subType are already Strings, so String.valueOf only turns a
        // null into the text "null" in the language, packageName, imei and osVersion slots.
        dispatchAdEvent("", "", AdEventType.PRIORITY, exception, "", unitId, null, null, String.valueOf(weight), String.valueOf(scene), String.valueOf(adType),
                String.valueOf(subType), String.valueOf(subStatus), String.valueOf(status));
    }

    public void trackRequest(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        trackAdEvent(AdEventType.REQUEST, unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    public void trackFill(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        trackAdEvent(AdEventType.FILL, unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    public void trackShowBefore(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        trackAdEvent(AdEventType.SHOW_BEFORE, unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    public void trackShow(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        trackAdEvent(AdEventType.SHOW, unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    public void trackClick(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        trackAdEvent(AdEventType.CLICK, unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    private void trackAdEvent(AdEventType event, String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        // Shared by request, fill, show-before, show and click. unitId fills deviceId, platform
        // fills version, sdkName fills country (which passes through DataFormatter.format),
        // serviceId fills language, scene fills packageName, adType fills imei and subType fills
        // osVersion.
        dispatchAdEvent("", "", event, "", "", unitId, platform, sdkName, serviceId, scene, adType, subType, "", "");
    }

    /**
     * Parameters are captured by the runnable, while context and eventFilter are fields read when
     * it runs. The last parameter is passed to setSdkName, and the status-carrying callers put the
     * status there.
     */
    private void dispatchAdEvent(String appId, String placementId, AdEventType event, String appKey, String channel, String deviceId, String version, String country, String language, String packageName, String imei, String osVersion, String extra, String sdkName) {
        // delay the report while the tracker is not initialized yet
        long delay = 0;
        if (this.context == null) {
            delay = 2000;
        }
        BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // A rejected event code produces no report at all.
                if (eventFilter == null || eventFilter.isAllowed(event.getCode())) {
                    AdConfig.AdConfigBuilder builder = new AdConfig.AdConfigBuilder(context);
                    builder.setAdUnitId(storeName);
                    builder.setPlacementId(placementId);
                    builder.setStrategy(event);
                    builder.setSdkName(sdkName);
                    builder.setAppId(appId);
                    builder.setAppKey(appKey);
                    builder.setChannel(channel);
                    builder.setDeviceId(deviceId);
                    builder.setVersion(version);
                    builder.setCountry(DataFormatter.format(country));
                    builder.setLanguage(language);
                    builder.setPackageName(packageName);
                    builder.setImei(imei);
                    builder.setOsVersion(osVersion);
                    builder.setExtra(extra);
                    BusinessFacade.getInstance().sendAdEvent(context, builder.build());
                }
            }
        }, delay);
    }

    private void trackSession(SessionType sessionType, AppDisplay display, String blockId) {
        // The app-open path sends an OPEN type with FRONT display, a fixed block id, and empty
        // placement, source and click fields.
        dispatchSession("", "", sessionType, display, blockId, "", "");
    }

    private void dispatchSession(String placement, String source, SessionType type, AppDisplay display, String blockId, String clickId, String clickTime) {
        // Same deferral as dispatchAdEvent, but with no filter applied.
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
        // Also deferred while context is null. The value reaches StatisticsManager when the task
        // runs.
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
        // Returns at once before init, so a background event raised then is not sent.
        // ActivityTracker passes the foreground start and the stop time as placement and source,
        // which become the session start and end times.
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
        // Same early return as trackBackgroundEvent. Only the store and the FOREGROUND type are
        // set.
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
