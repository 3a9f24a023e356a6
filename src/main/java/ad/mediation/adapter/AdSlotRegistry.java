/*
 * Lazily creates and hands out one BoxScene per service id, keyed by the id's decimal string, from
 * a process-wide singleton. Lookups and inserts share one lock, so two threads asking for the same
 * new id get the same slot.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class AdSlotRegistry {

    private static volatile AdSlotRegistry instance;
    public static AdSlotRegistry getInstance() {
        if (instance == null) {
            synchronized (AdSlotRegistry.class) {
                if (instance == null) {
                    instance = new AdSlotRegistry();
                }
            }
        }
        return instance;
    }

    private final Object lock = new Object();
    private Map<String, BoxScene> slots;

    private AdSlotRegistry() {
        this.slots = new HashMap<>();
    }

    /**
     * Never returns null: an unknown id gets a new BoxScene that is stored and returned. putSlot
     * takes the same lock again, which Java's reentrant monitors allow.
     */
    public BoxScene getSlot(int serviceId) {
        synchronized (lock) {
            String key = String.valueOf(serviceId);
            if (slots.containsKey(key)) {
                return slots.get(key);
            }
            BoxScene mediationSlot = new BoxScene();
            putSlot(key, mediationSlot);
            return mediationSlot;
        }
    }

    private void putSlot(String key, @NonNull BoxScene mediationSlot) {
        synchronized (lock) {
            this.slots.put(key, mediationSlot);
        }
    }

}
