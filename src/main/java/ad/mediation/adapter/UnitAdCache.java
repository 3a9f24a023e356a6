/*
 * Per-ad-unit store on the shared MemoryCache; unlike ServiceAdCache, take leaves the ad in place
 * so it can be returned again, and an entry stays until save overwrites it or remove deletes it.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

public class UnitAdCache {

  private volatile static UnitAdCache instance;

  public static UnitAdCache getInstance() {
    if (instance == null) {
      synchronized (UnitAdCache.class) {
        if (instance == null) {
          instance = new UnitAdCache();
        }
      }
    }
    return instance;
  }

  public void save(@NonNull BaseAd ad) {
    String key = buildKey(ad.getUnitId());
    MemoryCache.getInstance().put(key, ad);
  }

  public BaseAd take(@NonNull String adUnit) {
    String key = buildKey(adUnit);
    Object service = MemoryCache.getInstance().get(key);
    if (service != null) {
      BaseAd ad = (BaseAd) service;
      // An ad that fails isValid is reported as null but stays stored.
      if (ad.isValid()) {
        return ad;
      } else {
        return null;
      }
    } else {
      return null;
    }
  }


  public void remove(@NonNull String adUnit) {
    String key = buildKey(adUnit);
    MemoryCache.getInstance().remove(key);
  }

  private String buildKey(String adUnit) {
    return String.format("GameAd_%s", adUnit);
  }
}
