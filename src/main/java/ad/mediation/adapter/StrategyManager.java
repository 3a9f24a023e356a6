/*
 * A lazily created singleton that passes strategy listener registrations, together with the
 * service ids they apply to, on to the controller held by SdkContext. It keeps no state of its
 * own. getInstance uses double-checked locking on a volatile field so that only one instance is
 * made across threads.
 */
package ad.mediation.adapter;

import b.a.ab.StrategyClassListener;
import b.a.ab.StrategyJsonListener;

public class StrategyManager {

  private volatile static StrategyManager instance;


  private StrategyManager() {

  }

  public static StrategyManager getInstance() {
    if (instance == null) {
      synchronized (StrategyManager.class) {
        if (instance == null) {
          instance = new StrategyManager();
        }
      }
    }
    return instance;
  }

  public void addClassListener(StrategyClassListener classListener, int... serviceIds) {
    SdkContext.getInstance().getController().addClassListener(classListener, serviceIds);
  }

  public void addJsonListener(StrategyJsonListener jsonListener, int... serviceIds) {
    SdkContext.getInstance().getController().addJsonListener(jsonListener, serviceIds);
  }
}
