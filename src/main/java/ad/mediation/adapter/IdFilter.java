package ad.mediation.adapter;

public class IdFilter {
    private String restrictedIds;
    private String allowedIds;

    public boolean isAllowed(int strategy) {
        if (restrictedIds.contains(String.valueOf(strategy))) {
            if (allowedIds == null || !allowedIds.contains(String.valueOf(strategy))) {
                return false;
            }
        }
        return true;
    }
}
