package ad.mediation.adapter;

import java.util.Arrays;

public class IdFilter {
    private String restrictedIds;
    private String allowedIds;

    public boolean isAllowed(int strategy) {
        if (Arrays.asList(restrictedIds.split("\\D+")).contains(String.valueOf(strategy))) {
            if (allowedIds == null || !Arrays.asList(allowedIds.split("\\D+")).contains(String.valueOf(strategy))) {
                return false;
            }
        }
        return true;
    }
}
