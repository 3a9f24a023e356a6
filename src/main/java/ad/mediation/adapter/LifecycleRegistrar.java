/*
 * Contract for attaching and detaching lifecycle tracking on an Application.
 */
package ad.mediation.adapter;

import android.app.Application;

public interface LifecycleRegistrar {

    void register(Application application);

    void unregister(Application application);
}
