package ad.mediation.adapter;

import android.content.Context;

public class SdkContext2 {

  private volatile static SdkContext2 instance;

  private boolean debugMode;
  private Context appContext;

  private SdkContext2() {

  }

  public static SdkContext2 getInstance() {
    if (instance == null) {
      synchronized (SdkContext2.class) {
        if (instance == null) {
          instance = new SdkContext2();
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
