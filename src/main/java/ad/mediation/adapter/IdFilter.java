/*
 * Decides whether a numeric event code may pass: a code listed in restrictedIds is blocked unless
 * allowedIds also lists it.
 */
package ad.mediation.adapter;

import java.util.Arrays;

public class IdFilter {
    private String restrictedIds;
    private String allowedIds;

    public boolean isAllowed(int strategy) {
        if (containsId(restrictedIds, strategy)) {
            if (allowedIds == null || !containsId(allowedIds, strategy)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Splits on runs of non-digits, so "1, 5;12" gives 1, 5 and 12; 5 matches but 51 does not.
     */
    private static boolean containsId(String ids, int id) {
        return Arrays.asList(ids.split("\\D+")).contains(String.valueOf(id));
    }
}
