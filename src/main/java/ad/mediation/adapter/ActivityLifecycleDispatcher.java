/*
 * Keeps a process-wide record of started activities and passes each lifecycle event on to
 * registered listeners. ActivityTracker forwards every Application lifecycle callback here.
 * notifyStarted pushes an ActivityRecord onto activityStack, and notifyStopped removes the first
 * record with the same class name, so the list holds the activities between start and stop in
 * start order. getTopActivityName reads the last record, and isAppBackground asks the SDK callback
 * whether any recorded task affinity is enabled. Every notify method iterates over an array copied
 * under a lock on the listener list, so callbacks see a fixed set of listeners for that dispatch.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

public class ActivityLifecycleDispatcher {
    /**
     * Registered listeners. The notify methods read this list only through snapshotListeners,
     * which copies it while holding the list's own monitor.
     */
    private final ArrayList<ActivityCallbacks> listeners = new ArrayList<>();
    /**
     * getInstance creates this on its first call, without synchronization.
     */
    private static ActivityLifecycleDispatcher instance;

    /**
     * Records of activities that have started but not yet stopped, oldest first. Repeated starts
     * of one class add repeated records: starting A, then B, then A again gives [A, B, A], and
     * stopping A then removes the first record, leaving [B, A].
     */
    private ArrayList<ActivityRecord> activityStack = new ArrayList<>();
    private boolean appInForeground;

    private ActivityLifecycleDispatcher() {

    }

    public static ActivityLifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleDispatcher();
        }
        return instance;
    }

    public void addListener(ActivityCallbacks listener) {
        listeners.add(listener);
    }

    public void removeListener(ActivityCallbacks listener) {
        listeners.remove(listener);
    }

    public String getTopActivityName() {
        // An empty string, not null, is returned when no activity is recorded.
        String topDestName = "";
        if (activityStack.size() > 0) {
            ActivityRecord destination = activityStack.get(activityStack.size() - 1);
            topDestName = destination.getClassName();
        }
        return topDestName;
    }

    /**
     * Returns true unless at least one recorded activity has a task affinity that the SDK callback
     * enables, so an empty stack or a null callback gives true. Example: with [A (affinity x), B
     * (affinity y)] and only y enabled, the loop stops at B and returns false.
     */
    public boolean isAppBackground() {
        boolean appBackground = true;
        for (int i = 0; i < activityStack.size(); i++) {
            ActivityRecord activity = activityStack.get(i);
            if (BusinessSdk.getInstance().getCallback() != null && BusinessSdk.getInstance().getCallback().isEnabled(activity.getTaskAffinity())) {
                appBackground = false;
                break;
            }
        }
        return appBackground;
    }

    public void notifyCreated(Activity activity, Bundle savedInstanceState) {
        Object[] callbacks = snapshotListeners();
        // A null snapshot means there are no listeners, and the loop is skipped.
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    public void notifyStarted(Activity activity) {
        String activityName = activity.getComponentName().getClassName();
        // The record is added before listeners run, so a listener's onActivityStarted already sees
        // this activity as the top one.
        activityStack.add(new ActivityRecord(activityName, AppUtil.getTaskAffinity(activity), activity.getPackageName()));
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityStarted(activity);
            }
        }
    }

    public void notifyResumed(Activity activity) {
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityResumed(activity);
            }
        }
    }

    public void notifyPaused(Activity topActivity) {
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityPaused(topActivity);
            }
        }
    }

    public void notifyStopped(Activity activity) {
        for (ActivityRecord destination : activityStack) {
            if (destination.getClassName() != null && destination.getClassName().equals(activity.getComponentName().getClassName())) {
                // Matching uses the class name only, so the earliest record of that class is
                // removed. The break right after remove ends the for-each before its iterator
                // would fail on the changed list.
                activityStack.remove(destination);
                break;
            }
        }
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityStopped(activity);
            }
        }
    }

    public void notifySaveInstanceState(Activity activity, Bundle outState) {
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    public void notifyDestroyed(Activity activity) {
        Object[] callbacks = snapshotListeners();
        if (callbacks != null) {
            for (Object cb : callbacks) {
                ((ActivityCallbacks) cb).onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Returns null for an empty list instead of an empty array. Callers cast each Object back to
     * ActivityCallbacks.
     */
    private Object[] snapshotListeners() {
        synchronized (listeners) {
            if (listeners.size() > 0) {
                return listeners.toArray();
            }
            return null;
        }
    }

    /**
     * ActivityTracker sets this to true when a created activity has an enabled task affinity.
     */
    public void setForeground(boolean foreground) {
        this.appInForeground = foreground;
    }

    /**
     * Listeners are called once per matching notify call, in registration order, because toArray
     * keeps list order.
     */
    public interface ActivityCallbacks {
        void onActivityStarted(Activity activity);

        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityResumed(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivityDestroyed(Activity activity);
    }
}
