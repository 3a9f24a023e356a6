/*
 * Process-wide key/value store reached through a lazily created singleton; every read and write of
 * the HashMap goes through one lock object, so callers on different threads see a consistent map.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public final class MemoryCache {

  /**
   * volatile so the double-checked creation in getInstance publishes a fully built instance.
   */
  private volatile static MemoryCache instance;
  private Object lock = new Object();
  private Map<String, Object> store = new HashMap<>();

  public static MemoryCache getInstance() {
    if (instance == null) {
      synchronized (MemoryCache.class) {
        if (instance == null) {
          instance = new MemoryCache();
        }
      }
    }
    return instance;
  }


  public Object get(@NonNull String key) {
    if (key == null) {
      throw new NullPointerException("key == null");
    }
    synchronized (lock) {
      // Because put rejects null values, a null result here always means the key is absent.
      if (store.containsKey(key)) {
        return store.get(key);
      } else {
        return null;
      }
    }
  }


  public void put(@NonNull String key, @NonNull Object object) {
    if (key == null || object == null) {
      throw new NullPointerException("key == null || object == null");
    }
    synchronized (lock) {
      store.put(key, object);
    }

  }


  public Object remove(@NonNull String key) {
    if (key == null) {
      throw new NullPointerException("key == null");
    }
    synchronized (lock) {
      return store.remove(key);
    }
  }

}
