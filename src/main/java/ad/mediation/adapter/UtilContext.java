/*
 * A process-wide singleton holding a Context and a debug flag, both set by init. Before init is
 * called, getAppContext returns null and isDebugMode returns false, and a later init call
 * overwrites both values.
 */
package ad.mediation.adapter;

import android.content.Context;

public class UtilContext {

  private volatile static UtilContext instance;

  private boolean debugMode;
  private Context appContext;

  private UtilContext() {

  }

  public static UtilContext getInstance() {
    if (instance == null) {
      synchronized (UtilContext.class) {
        if (instance == null) {
          instance = new UtilContext();
        }
      }
    }
    return instance;
  }

  public void init(Context context, boolean debugMode) {
    this.debugMode = debugMode;
    this.appContext = context;
  }

  public boolean isDebugMode() {
    return debugMode;
  }

  public Context getAppContext() {
    return appContext;
  }
}
