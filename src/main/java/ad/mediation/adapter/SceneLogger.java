package ad.mediation.adapter;

import java.util.Arrays;

public class SceneLogger {

  public static void logPreload(String message, int... unitId) {
    logPreloadPair(message, null, unitId);
  }

  public static void logPreloadWarning(String message, int... unitId) {
    logPreloadPairWarning(message, null, unitId);
  }

  public static void logPreloadPair(String message, String logInfo, int... unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg;
    if (logInfo == null) {
      if (unitId.length == 0) {
        msg = "preload:" + message;
        LogUtil.debug(msg);
      } else {
        msg = "preload:" + Arrays.toString(unitId) + " | " + message;
        LogUtil.debug(msg);
      }
    } else {
      if (unitId.length == 0) {
        msg = "preload:" + logInfo + " | " + message;
        LogUtil.debug(msg);
      } else {
        msg = "preload:" + Arrays.toString(unitId) + " | " + logInfo + " | " + message;
        LogUtil.debug(msg);
      }
    }
  }

  public static void logPreloadDetail(String message, String logInfo, String logDetail,
      int... unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "preload:" + Arrays.toString(unitId) + " | " + logInfo + " | " + message + " | "
        + logDetail;
    LogUtil.debug(msg);
  }

  public static void logPreloadPairWarning(String message, String logInfo,
      int... unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg;
    if (logInfo == null) {
      if (unitId.length == 0) {
        msg = "preload:" + message;
        LogUtil.error(msg);
      } else {
        msg = "preload:" + Arrays.toString(unitId) + " | " + message;
        LogUtil.error(msg);
      }
    } else {
      if (unitId.length == 0) {
        msg = "preload:" + logInfo + " | " + message;
        LogUtil.error(msg);
      } else {
        msg = "preload:" + Arrays.toString(unitId) + " | " + logInfo + " | " + message;
        LogUtil.error(msg);
      }
    }
  }

  public static void logScene(String message, String pageConfig, int buttonType, String eventArg2) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + pageConfig + " | " + buttonType + " | " + eventArg2 + " | " + message;
    LogUtil.debug(msg);
  }

  public static void logSceneDetail(String message, String pageConfig, int buttonType,
      String buttondata_type, String buttonClass, String detail4) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + pageConfig + " | " + buttonType + " | " + detail4 + " | " + message
        + " | " + buttondata_type + " | " + buttonClass;
    LogUtil.debug(msg);
  }

  public static void logSceneWarning(String message, String pageConfig, int buttonType) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + pageConfig + " | " + buttonType + " | " + message;
    LogUtil.error(msg);
  }


}
