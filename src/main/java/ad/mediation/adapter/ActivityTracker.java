/*
 * Receives the platform's per-activity lifecycle callbacks, derives app-level events from them and
 * forwards each event to ActivityLifecycleDispatcher. On creation, the first activity triggers the
 * SDK callback's onActivityStart. The launcher activity starts attribution tracking and reports
 * the app open once per tracker instance. Start and stop consult the dispatcher's activity stack
 * to detect switches between foreground and background, which are reported through BusinessTracker
 * and the SDK callback. BusinessSdk must be initialized first, since the isDebug and
 * getApplication calls here throw otherwise.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set on the first launcher-activity creation, so the app-open block runs only once for this
     * instance.
     */
    private boolean appOpenTracked;
    /**
     * Milliseconds from System.currentTimeMillis, set at each switch to foreground and sent as the
     * start of the next background event. It is 0 until the first switch.
     */
    private long foregroundSince;

    /**
     * Set on the first created activity even when no callback is present, so a callback installed
     * later never receives onActivityStart.
     */
    private boolean firstActivityCreated;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // In debug mode only, logs the activity name, task affinity and intent flags in hex, and
        // logs an empty affinity as an error.
        if (BusinessSdk.getInstance().isDebug()) {
            String taskAffinity = AppUtil.getTaskAffinity(activity);
            if (TextUtils.isEmpty(taskAffinity)) {
                LogUtil.error("taskAffinity is null" + ",please delete code : android:taskAffinity=\"\"");
            }
            LogUtil.verbose("onActivityCreated:name = " + activity.getComponentName().getClassName() + ",TaskAffinity = " + taskAffinity + ",Flags = 0x" + Integer.toHexString(activity.getIntent().getFlags()));
        }

        // With a null callback the dispatcher's foreground flag is left as it was.
        if (BusinessSdk.getInstance().getCallback() != null && BusinessSdk.getInstance().getCallback().isEnabled(AppUtil.getTaskAffinity(activity))) {
            ActivityLifecycleDispatcher.getInstance().setForeground(true);
        }

        if (!firstActivityCreated) {
            firstActivityCreated = true;
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onActivityStart(activity);
            }
        }

        // launcher activity: start AppsFlyer and report the app open once
        if (BusinessSdk.getInstance().getApplication() != null
                && activity.getClass().getName().equals(AppUtil.getLauncherActivity(activity, activity.getPackageName()))) {
            if (BusinessSdk.getInstance().getCallback() != null) {
                BusinessSdk.getInstance().getCallback().onLauncherActivityCreated(activity);
            }
            if (!appOpenTracked) {
                appOpenTracked = true;
                if (BusinessSdk.getInstance().getCallback() != null) {
                    BusinessSdk.getInstance().getCallback().onAppStart();
                }
                // The tracker wrapper registers its conversion listener through AppsFlyerLib.init
                // before startTracking begins tracking.
                AppsFlyerTracker.getInstance().init(BusinessSdk.getInstance().getApplication(), BusinessSdk.getInstance().getAppsFlyerKey());
                AppsFlyerLib.getInstance().startTracking(BusinessSdk.getInstance().getApplication());
                LogUtil.info("AppsFlyerLib startTracking and connectionService");
                BusinessTracker.getInstance().trackAppOpen();
                LogUtil.verbose("app is open");
            }
        }

        ActivityLifecycleDispatcher.getInstance().notifyCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // This check runs before notifyStarted adds the activity, so it reflects only the
        // activities already started. Example: with an empty stack, a starting activity whose
        // affinity is enabled records foregroundSince and fires a foreground event.
        if (ActivityLifecycleDispatcher.getInstance().isAppBackground()) {
            if (BusinessSdk.getInstance().getCallback() != null && BusinessSdk.getInstance().getCallback().isEnabled(AppUtil.getTaskAffinity(activity))) {
                LogUtil.verbose("app is foreground");
                foregroundSince = System.currentTimeMillis();
                BusinessTracker.getInstance().trackForegroundEvent();
                BusinessSdk.getInstance().getCallback().onAppForeground();
            }
        }
        ActivityLifecycleDispatcher.getInstance().notifyStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().notifyResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().notifyPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityLifecycleDispatcher.getInstance().notifyStopped(activity);
        // notifyStopped has already removed this activity, so background is reported when none of
        // the remaining records has an enabled affinity.
        if (ActivityLifecycleDispatcher.getInstance().isAppBackground()) {
            if (BusinessSdk.getInstance().getCallback() != null && BusinessSdk.getInstance().getCallback().isEnabled(AppUtil.getTaskAffinity(activity))) {
                LogUtil.verbose("app is background");
                // Sends foregroundSince and the current time as decimal millisecond strings, which
                // BusinessTracker uses as the session start and end.
                BusinessTracker.getInstance().trackBackgroundEvent(String.valueOf(foregroundSince), String.valueOf(System.currentTimeMillis()));
                BusinessSdk.getInstance().getCallback().onAppBackground();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityLifecycleDispatcher.getInstance().notifySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Listeners are notified before the SDK callback's onActivityDestroyed.
        ActivityLifecycleDispatcher.getInstance().notifyDestroyed(activity);
        if (BusinessSdk.getInstance().getCallback() != null) {
            BusinessSdk.getInstance().getCallback().onActivityDestroyed(activity);
        }
    }
}
