/*
 * Plain settings for one ad unit: placement id, candidate weights, SDK block list, load limit and
 * scene and type labels. Besides accessors, it picks one weight in two ways: the first non-zero
 * weight, or a random one.
 */
package ad.mediation.adapter;

public class AdUnitConfig {

    private int[] weights;
    private String placementId;
    private int order;
    private int maxLoadCount;
    /**
     * SDK names to skip; ThirdPartyLoader compares each with the ad's getSdkName exactly.
     */
    private String[] blockedSdks;
    private String scene;
    private String adType;
    private String subType;

    public int[] getWeights() {
        return weights;
    }

    public void setWeights(int... weights) {
        this.weights = weights;
    }

    /**
     * Returns the first non-zero weight, or 0 when weights is null, empty or all zero; for 0, 7, 3
     * it returns 7.
     */
    public int getServiceId() {
        if (weights != null) {
            for (int weight : weights) {
                if (weight != 0) return weight;
            }
        }
        return 0;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public int getOrder() {
        return order;
    }

    public int getMaxLoadCount() {
        return maxLoadCount;
    }

    public void setMaxLoadCount(int maxLoadCount) {
        this.maxLoadCount = maxLoadCount;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String[] getBlockedSdks() {
        return this.blockedSdks;
    }

    public void setBlockedSdks(String... blockedSdks) {
        this.blockedSdks = blockedSdks;
    }

    /**
     * Picks one weight uniformly; Math.random() is below 1, so the index stays in 0..length-1, and
     * 0.9 with three weights gives index 2.
     */
    public int pickWeight() {
        if (weights == null || weights.length == 0) {
            return 0;
        }
        if (weights.length == 1) {
            return weights[0];
        }

        return weights[(int) (Math.random() * weights.length)];
    }
}
