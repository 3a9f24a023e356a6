/*
 * Thin entry point that forwards initialization, event reporting and user settings to
 * StatisticsManager and UserDataManager, and sets the global LogUtil debug flag. It keeps no state
 * of its own; each method is a single delegating call.
 */
package ad.mediation.adapter;

import android.content.Context;

public class BusinessFacade {
    private volatile static BusinessFacade instance;

    public static BusinessFacade getInstance() {
        if (instance == null) {
            synchronized (BusinessFacade.class) {
                if (instance == null) {
                    instance = new BusinessFacade();
                }
            }
        }
        return instance;
    }


    public void init(Context context, String appId) {
        StatisticsManager.getInstance().init(context, appId);
    }


    public void sendEvent(Context context, EventRecord eventRecord) {
        StatisticsManager.getInstance().reportEvent(context, eventRecord);
    }


    public void sendSession(Context context, SessionEvent sessionEvent) {
        // Session events are passed to StatisticsManager.reportClick.
        StatisticsManager.getInstance().reportClick(context, sessionEvent);
    }


    public void sendAdEvent(Context context, AdConfig adConfig) {
        // Ad events built by BusinessTracker are passed to reportAdShow.
        StatisticsManager.getInstance().reportAdShow(context, adConfig);
    }


    public void setDebugEnabled(boolean debug) {
        // A static flag, so it affects every LogUtil reader, including the stack-trace printing in
        // the singleton getters.
        LogUtil.debugEnabled = debug;
    }


    public void setUserId(String userId) {
        UserDataManager.setUserId(userId);
    }


    public void setBidId(String bidId) {
        UserDataManager.setBidId(bidId);
    }


    public void setAbTest(Context context, String abTest) {
        StatisticsManager.getInstance().setAbTest(context, abTest);
    }


    public void setCustomData(String key, String value) {
        // The key and value become StatisticsManager's report source.
        StatisticsManager.getInstance().setReportSource(key, value);
    }
}
