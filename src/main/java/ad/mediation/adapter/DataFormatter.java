/*
 * Turns null into an empty string for statistics fields.
 */
package ad.mediation.adapter;

public class DataFormatter {

    /**
     * 统计字段：null记为空串
     */
    public static String format(String value) {
        return value == null ? "" : value;
    }
}
