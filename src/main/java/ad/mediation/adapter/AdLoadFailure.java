/*
 * Holds one failed ad load: the placement, unit and place ids, the ad type, the error and a list
 * of weights. Its values are only read after construction, and getErrorMessage gives null when no
 * AdError was supplied.
 */
package ad.mediation.adapter;

import b.a.ab.AdError;

public class AdLoadFailure {

    private String placementId;
    private String unitId;
    private String placeId;
    private String adType;
    private AdError adError;
    private int[] weights;

    public AdLoadFailure(String placementId, String unitId, String placeId, String adType, AdError adError, int... weights) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.placeId = placeId;
        this.adType = adType;
        this.adError = adError;
        this.weights = weights;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getAdType() {
        return adType;
    }

    public AdError getAdError() {
        return adError;
    }

    public String getErrorMessage() {
        return adError == null ? null : adError.getErrorMsg();
    }

    /**
     * Gives the first non-zero entry, so weights (0, 0, 30, 10) give 30. A null, empty or all-zero
     * array gives 0.
     */
    public int getWeight() {
        if (weights != null) {
            for (int weight : weights) {
                if (weight != 0) return weight;
            }
        }
        return 0;
    }
}
