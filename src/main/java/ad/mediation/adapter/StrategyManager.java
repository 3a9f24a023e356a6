package ad.mediation.adapter;

import ad.mediation.api.StrategyClassListener;
import ad.mediation.api.StrategyJsonListener;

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

  public void addClassListener(StrategyClassListener classListener, int... unitId) {
    SdkManager.getInstance().getController().addClassListener(classListener, unitId);
  }

  public void addJsonListener(StrategyJsonListener jsonListener, int... unitId) {
    SdkManager.getInstance().getController().addJsonListener(jsonListener, unitId);
  }
}
