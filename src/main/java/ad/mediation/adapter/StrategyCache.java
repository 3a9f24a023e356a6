/*
 * Keeps one process-wide StrategyPlan for each ad service id in a map, created lazily by
 * getInstance with double-checked locking. Lookups and stores both build a "GameAdSty_" key from
 * the id and run under one lock, so the map is always accessed one call at a time.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class StrategyCache {

    private static volatile StrategyCache instance;

    public static StrategyCache getInstance() {
        if (instance == null) {
            synchronized (StrategyCache.class) {
                if (instance == null) {
                    instance = new StrategyCache();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();
    private Map<String, StrategyPlan> cache;
    private StrategyCache() {
        this.cache = new HashMap<>();
    }

    /**
     * The containsKey check and the get run under the same lock. An id that was never stored
     * returns null.
     */
    public StrategyPlan getStrategy(@NonNull int adServiceId) {
        synchronized (lock) {
            if (cache.containsKey(buildKey(adServiceId))) {
                return cache.get(buildKey(adServiceId));
            }
            return null;
        }
    }

    /**
     * Storing again under the same id replaces the earlier plan.
     */
    public void putStrategy(@NonNull int adServiceId, @NonNull StrategyPlan strategyPlan) {
        synchronized (lock) {
            this.cache.put(buildKey(adServiceId), strategyPlan);
        }
    }

    private String buildKey(int adServiceId) {
        // The int id is formatted into the key, so 12 becomes "GameAdSty_12".
        return String.format("GameAdSty_%s", adServiceId);
    }

}
