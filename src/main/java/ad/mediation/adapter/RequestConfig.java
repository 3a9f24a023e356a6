/*
 * Holds the settings for an ad request and is built through the nested Builder. These settings are
 * the app key, an entrance id, several per-network SDK keys, service id arrays, custom data and a
 * strategy callback. The constructor is private and the class has no setters of its own. The
 * Builder creates one instance and each setter writes straight into it, and build hands back that
 * same object.
 */
package ad.mediation.adapter;

public class RequestConfig {

    private String appsFlyerKey = "YOUR_APP_KEY";
    private String appKey = "";
    /**
     * Defaults to 1 when setEntranceId is never called; the keys without an initializer, the
     * arrays, the callback and customData default to null.
     */
    private int entranceId = 1;
    private String displayIoKey;
    private String unityGameId;
    private String tcashKey;
    private String vungleKey;
    private String ironSourceKey;

    /**
     * Both arrays are kept by reference as passed to the Builder, and the getters return that same
     * array, so changes to it are visible in the config.
     */
    private int[] purchaseServiceIds;
    private int[] serviceIds;
    private Callback strategyCallback;
    private KeyValuePair customData;

    private RequestConfig() {

    }

    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getEntranceId() {
        return entranceId;
    }

    public String getDisplayIoKey() {
        return displayIoKey;
    }

    public String getUnityGameId() {
        return unityGameId;
    }

    public String getTcashKey() {
        return tcashKey;
    }

    public String getVungleKey() {
        return vungleKey;
    }

    public String getIronSourceKey() {
        return ironSourceKey;
    }

    public int[] getPurchaseServiceIds() {
        return purchaseServiceIds;
    }

    public int[] getServiceIds() {
        return serviceIds;
    }

    public Callback getStrategyCallback() {
        return strategyCallback;
    }

    public KeyValuePair getCustomData() {
        return customData;
    }

    /**
     * 每次获取策略的结果
     */
    public interface Callback {
        void onResult(int status, int subStatus, String message, String serviceIds, int serviceId, int groupId, int planId, int configId);
    }

    public static class Builder {

        /**
         * Created once in the constructor; every setter mutates this single instance.
         */
        private RequestConfig config;

        public Builder() {
            this.config = new RequestConfig();
        }

        public Builder setAppKey(String appKey) {
            this.config.appKey = appKey;
            return this;
        }

        public Builder setEntranceId(int entranceId) {
            this.config.entranceId = entranceId;
            return this;
        }

        public Builder setDisplayIoKey(String displayIoKey) {
            this.config.displayIoKey = displayIoKey;
            return this;
        }

        public Builder setUnityGameId(String unityGameId) {
            this.config.unityGameId = unityGameId;
            return this;
        }

        public Builder setTcashKey(String tcashKey) {
            this.config.tcashKey = tcashKey;
            return this;
        }

        public Builder setVungleKey(String vungleKey) {
            this.config.vungleKey = vungleKey;
            return this;
        }

        public Builder setIronSourceKey(String ironSourceKey) {
            this.config.ironSourceKey = ironSourceKey;
            return this;
        }

        public Builder setAppsFlyerKey(String appsFlyerKey) {
            this.config.appsFlyerKey = appsFlyerKey;
            return this;
        }

        public Builder setCustomData(KeyValuePair customData) {
            this.config.customData = customData;
            return this;
        }

        /**
         * Varargs: calling with no arguments stores an empty array, not null, and passing an
         * existing int[] stores that very array.
         */
        public Builder setPurchaseServiceIds(int... purchaseServiceIds) {
            this.config.purchaseServiceIds = purchaseServiceIds;
            return this;
        }

        public Builder setServiceIds(int... serviceIds) {
            this.config.serviceIds = serviceIds;
            return this;
        }

        public Builder setStrategyCallback(Callback strategyCallback) {
            this.config.strategyCallback = strategyCallback;
            return this;
        }

        /**
         * Returns the same instance on every call, so setters used after build still change a
         * config already handed out.
         */
        public RequestConfig build() {
            return config;
        }

    }

}
