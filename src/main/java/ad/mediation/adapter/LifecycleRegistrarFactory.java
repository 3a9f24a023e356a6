/*
 * Supplies one process-wide LifecycleRegistrar, created lazily as a DefaultLifecycleRegistrar.
 */
package ad.mediation.adapter;

public class LifecycleRegistrarFactory {

    private volatile static LifecycleRegistrar lifecycleRegistrar;

    private LifecycleRegistrarFactory() {

    }

    public static LifecycleRegistrar getRegistrar() {
        if (lifecycleRegistrar == null) {
            synchronized (LifecycleRegistrarFactory.class) {
                // Rechecked under the lock so threads racing past the first check create one
                // instance; volatile publishes the finished reference to all threads.
                if (lifecycleRegistrar == null) {
                    lifecycleRegistrar = new DefaultLifecycleRegistrar();
                }
            }
        }
        return lifecycleRegistrar;
    }
}
