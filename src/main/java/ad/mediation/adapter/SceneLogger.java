/*
 * Builds debug log lines for ad preloading and scene display. Each line is prefixed with preload:
 * or scene:, its parts are joined with " | ", and it goes to LogUtil at debug level, or at error
 * level for the warning variants. Every method returns at once unless SdkContext reports debug
 * mode, so no string is built outside debug runs.
 */
package ad.mediation.adapter;

import java.util.Arrays;

public class SceneLogger {

  /**
   * unitId is varargs, so a call with no ids passes an empty array, not null.
   */
  public static void logPreload(String message, int... unitId) {
    logPreloadPair(message, null, unitId);
  }

  public static void logPreloadWarning(String message, int... unitId) {
    logPreloadPairWarning(message, null, unitId);
  }

  /**
   * A null logInfo or an empty id list is left out of the line. logPreloadPair("done", "admob", 3,
   * 5) logs preload:[3, 5] | admob | done, while logPreloadPair("done", null) logs preload:done.
   */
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

  /**
   * Unlike logPreloadPair, no part is left out: a null logInfo prints as null, and no unit ids
   * print as [].
   */
  public static void logPreloadDetail(String message, String logInfo, String logDetail,
      int... unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "preload:" + Arrays.toString(unitId) + " | " + logInfo + " | " + message + " | "
        + logDetail;
    LogUtil.debug(msg);
  }

  /**
   * Builds the same lines as logPreloadPair but logs them at error level.
   */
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

  /**
   * For example, logScene("shown", "home", 2, "u1") logs scene:home | 2 | u1 | shown.
   */
  public static void logScene(String message, String placementId, int serviceId, String unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + placementId + " | " + serviceId + " | " + unitId + " | " + message;
    LogUtil.debug(msg);
  }

  public static void logSceneDetail(String message, String placementId, int serviceId,
      String sdkName, String platform, String unitId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + placementId + " | " + serviceId + " | " + unitId + " | " + message
        + " | " + sdkName + " | " + platform;
    LogUtil.debug(msg);
  }

  /**
   * Has no unit id part and logs at error level.
   */
  public static void logSceneWarning(String message, String placementId, int serviceId) {
    if (!SdkContext.getInstance().isDebug()) {
      return;
    }
    String msg = "scene:" + placementId + " | " + serviceId + " | " + message;
    LogUtil.error(msg);
  }


}
