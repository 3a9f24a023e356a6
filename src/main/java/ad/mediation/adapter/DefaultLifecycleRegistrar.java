/*
 * Registers one lazily created ActivityTracker as the application's activity lifecycle callbacks
 * and unregisters it on request.
 */
package ad.mediation.adapter;

import android.app.Application;

public class DefaultLifecycleRegistrar implements LifecycleRegistrar {
    private ActivityTracker activityTracker;

    @Override
    public void register(Application application) {
        // Reusing the same tracker lets unregister remove the exact instance that was registered.
        if (activityTracker == null) {
            activityTracker = new ActivityTracker();
        }
        application.registerActivityLifecycleCallbacks(activityTracker);
    }

    @Override
    public void unregister(Application application) {
        // Before any register call there is no tracker, so this does nothing.
        if(activityTracker != null){
            application.unregisterActivityLifecycleCallbacks(activityTracker);
        }
    }
}
