/*
 * Holds the user id and bid id in static fields shared across the process; both stay null until
 * their setters run, and each set replaces the earlier value.
 */
package ad.mediation.adapter;

/**
 * 统计用的用户标识
 */
public class UserDataManager {

    private static String userId;
    private static String bidId;

    public static void setUserId(String userId) {
        UserDataManager.userId = userId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setBidId(String bidId) {
        UserDataManager.bidId = bidId;
    }

    public static String getBidId() {
        return bidId;
    }
}
