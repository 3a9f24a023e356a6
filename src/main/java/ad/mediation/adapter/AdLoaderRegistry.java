/*
 * Keeps one process-wide map from ad unit id to its AdLoaderRequest, so that repeated lookups for
 * the same unit share a single request object. getInstance creates the registry lazily with
 * double-checked locking, and getOrCreate does its lookup and insert under one lock.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AdLoaderRegistry {

    private static volatile AdLoaderRegistry instance;

    public static AdLoaderRegistry getInstance() {
        if (instance == null) {
            synchronized (AdLoaderRegistry.class) {
                if (instance == null) {
                    instance = new AdLoaderRegistry();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();
    private Map<String, AdLoaderRequest> cache;
    private AdLoaderRegistry() {
        this.cache = new HashMap<>();
    }

    /**
     * The check and the insert happen inside the same lock, so two threads cannot both create a
     * request for one id. The adIds are used only when the request is first created: later calls
     * with other ids get the original request back.
     */
    public AdLoaderRequest getOrCreate(@NonNull String adUnitId, int... adIds) {
        synchronized (lock) {
            if (cache.containsKey(adUnitId)) {
                return cache.get(adUnitId);
            }
            AdLoaderRequest request = new AdLoaderRequest(adUnitId, adIds);
            putRequest(adUnitId, request);
            return request;
        }
    }

    /**
     * Taking the lock again here is harmless when the caller already holds it, because Java
     * monitors are reentrant.
     */
    private void putRequest(@NonNull String adUnitId, @NonNull AdLoaderRequest request) {
        synchronized (lock) {
            this.cache.put(adUnitId, request);
        }
    }

}
