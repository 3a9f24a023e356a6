/*
 * Holds string keys, an entrance ID and two arrays of service IDs, filled in only through the
 * nested Builder because the constructor is private. Each Builder creates one instance up front,
 * and every setter writes straight into it, so the object exists and is reachable before build is
 * called.
 */
package b.a.ac;

public class AdKeyConfig {
    /**
     * The only key that starts non-null; the other string keys stay null until a setter gives them
     * a value.
     */
    private String appKey = "";
    private String displayIoKey;
    private String tcashKey;
    private String unityGameId;
    private String vungleKey;
    private String ironSourceKey;
    /**
     * Has a built-in default literal, so it is non-null unless the builder explicitly sets it to
     * null.
     */
    private String appsFlyerKey = "bN8yCeHLBic2fRtHrcrLrV";
    /**
     * Stays 1 when setEntranceId is never called.
     */
    private int entranceId = 1;
    /**
     * Null until setServiceIds is called; a call with no arguments stores a zero-length array
     * instead of null.
     */
    private int[] serviceIds;
    private int[] purchaseServiceIds;

    private AdKeyConfig() {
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

    public String getDisPlayIoKey() {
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

    /**
     * Returns the stored array itself, so a caller that edits it changes this config too.
     */
    public int[] getServiceIds() {
        return serviceIds;
    }

    public int[] getPurchaseServiceIds() {
        return purchaseServiceIds;
    }


    public static class Builder {
        /**
         * The single instance that every setter of this Builder mutates.
         */
        private AdKeyConfig config;

        public Builder() {
            config = new AdKeyConfig();
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setEntranceId(int id) {
            config.entranceId = id;
            return this;
        }

        public Builder setDisPlayIoKey(String key) {
            config.displayIoKey = key;
            return this;
        }

        public Builder setUnityGameId(String key) {
            config.unityGameId = key;
            return this;
        }

        public Builder setTcashKey(String key) {
            config.tcashKey = key;
            return this;
        }

        public Builder setVungleKey(String key) {
            config.vungleKey = key;
            return this;
        }

        public Builder setIronSourceKey(String key) {
            config.ironSourceKey = key;
            return this;
        }

        public Builder setAppsFlyerKey(String key) {
            config.appsFlyerKey = key;
            return this;
        }

        /**
         * When the caller passes an existing array, that same array is kept, so later edits to it
         * reach the config.
         */
        public Builder setServiceIds(int... ids) {
            config.serviceIds = ids;
            return this;
        }

        public Builder setPurchaseServiceIds(int... ids) {
            config.purchaseServiceIds = ids;
            return this;
        }

        /**
         * Returns the instance the setters mutate, so setters called after build still change it,
         * and repeated calls return one shared object.
         */
        public AdKeyConfig build() {
            return config;
        }
    }
}
