/*
 * Builds debug log lines for the mediation flow; each public method returns at once unless
 * AdRequestManager is in debug mode, so a call before init throws from isDebug. Lines for one ad
 * are pipe-separated: placement, then the ad's service id (or the config's whole weight array when
 * that id is not positive), SDK name, event, unit id and place id. Failure lists are drawn by
 * formatFailures as an indented block between dashed rules, with one padded row for each
 * AdLoadFailure.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

public class AdLogger {
    /**
     * Logs at info level, while the other methods log at verbose.
     */
    public static void logThirdAd(String methodName, @NonNull BaseAd ad, String msg) {
        if (!AdRequestManager.getInstance().isDebug()) {
            return;
        }
        LogUtil.info("ThirdAd" + "  :" + ad.getUnitConfig().getPlacementId() + " | " + (ad.getServiceId() > 0 ? ad.getServiceId() : Arrays.toString(ad.getUnitConfig().getWeights())) + " | " + ad.getSdkName() + " | "
                + methodName + " | " + ad.getUnitId() + " | " + ad.getPlaceId() + "  " + msg);
    }

    /**
     * With a non-null list, front becomes the title of the failure block; with null, it is
     * appended after two spaces.
     */
    public static void logOverAllAd(String methodName, @NonNull BaseAd ad, String front, List<AdLoadFailure> errors) {
        if (!AdRequestManager.getInstance().isDebug()) {
            return;
        }
        if (errors != null) {
            LogUtil.verbose("OverAllAd" + ":" + ad.getUnitConfig().getPlacementId() + " | " + (ad.getServiceId() > 0 ? ad.getServiceId() : Arrays.toString(ad.getUnitConfig().getWeights())) + " | " + ad.getSdkName() + " | "
                    + methodName + " | " + ad.getUnitId() + " | " + ad.getPlaceId() + formatFailures(front, errors));
        } else {
            LogUtil.verbose("OverAllAd" + ":" + ad.getUnitConfig().getPlacementId() + " | " + (ad.getServiceId() > 0 ? ad.getServiceId() : Arrays.toString(ad.getUnitConfig().getWeights())) + " | " + ad.getSdkName() + " | "
                    + methodName + " | " + ad.getUnitId() + " | " + ad.getPlaceId() + "  " + front);
        }
    }

    public static void logOverAllAdList(String methodName, String placeId, String front, List<AdLoadFailure> errors, int... weight) {
        if (!AdRequestManager.getInstance().isDebug()) {
            return;
        }
        LogUtil.verbose("OverAllAd" + ":" + placeId + " | " + Arrays.toString(weight) + " | " + methodName + formatFailures(front, errors));
    }

    public static void logOverAllAdIds(String methodName, String placeId, String unitId, int... weight) {
        if (!AdRequestManager.getInstance().isDebug()) {
            return;
        }
        LogUtil.verbose("OverAllAd" + ":" + placeId + " | " + Arrays.toString(weight) + " | " + methodName + " | " + unitId);
    }

    /**
     * Null returns front unchanged, but an empty list leaves the builder empty, so the result is
     * an empty string and front is dropped.
     */
    private static String formatFailures(String front, List<AdLoadFailure> errors) {
        if (errors == null) return front;
        StringBuilder sb = new StringBuilder();
        for (AdLoadFailure error : errors) {
            // Each row holds a type field padded to 25 characters with place id and ad type, an id
            // field padded to 65 with weight and placement id, then the error message and code.
            sb.append("\n")
                    .append("                               ")
                    .append(padField("type", 25, error.getPlaceId(), error.getAdType()))
                    .append(padField("id", 65, String.valueOf(error.getWeight()), error.getPlacementId()))
                    .append(" ")
                    .append(error.getAdError().getErrorMsg())
                    .append(" ")
                    .append(error.getAdError().getErrorCode());
        }
        if (!TextUtils.isEmpty(sb.toString()))
        sb.insert(0, "\n                               " + "------------------------------------" + front + "------------------------------------");
        return !TextUtils.isEmpty(sb.toString()) ? sb + "\n                               "
                + "------------------------------------------------------------------------------------" : "";
    }

    private static String padField(String tag, int traceLength, String... value) {

        StringBuilder sb = new StringBuilder(tag + " = ");
        for (String s : value) {
            sb.append(s);
            sb.append(" ");
        }
        sb.replace(sb.length() - 1, sb.length(), " ");
        // Pads with spaces up to traceLength and leaves longer text alone; for example "id = 3 p1
        // " is 10 characters and gets 55 spaces to reach 65.
        for (int i = sb.length(); i < traceLength; i++) {
            sb.append(" ");
        }
        return sb.toString();
    }
}
