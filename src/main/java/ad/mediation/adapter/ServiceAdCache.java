/*
 * One-shot store for ads keyed by ad unit and service id, backed by the shared MemoryCache
 * singleton: save stores an ad, and take returns it once and then deletes it.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

public class ServiceAdCache {

  private volatile static ServiceAdCache instance;

  public static ServiceAdCache getInstance() {
    if (instance == null) {
      synchronized (ServiceAdCache.class) {
        if (instance == null) {
          instance = new ServiceAdCache();
        }
      }
    }
    return instance;
  }

  public void save(@NonNull BaseAd gameAd) {
    String key = buildKey(gameAd.getUnitId(), gameAd.getServiceId());
    MemoryCache.getInstance().put(key, gameAd);
  }

  public BaseAd take(@NonNull String adUnit, @NonNull int serviceId) {
    String key = buildKey(adUnit, serviceId);
    BaseAd gameAd = (BaseAd) MemoryCache.getInstance().get(key);
    if (gameAd != null) {
      MemoryCache.getInstance().remove(key);
      return gameAd;
    } else {
      return null;
    }
  }

  private String buildKey(String adUnit, int serviceId) {
    // Unit "u1" with service 2 gives key "GameAd_u1_2"; UnitAdCache uses "GameAd_u1" for the same
    // unit, so the two caches keep separate entries.
    return String.format("GameAd_%s_%s", adUnit, serviceId);
  }

  public void remove(@NonNull String adUnit, @NonNull int serviceId) {
    String key = buildKey(adUnit, serviceId);
    MemoryCache.getInstance().remove(key);
  }
}
