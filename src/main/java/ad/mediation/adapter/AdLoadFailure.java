package ad.mediation.adapter;

import b.a.ab.AdError;

public class AdLoadFailure {

    private String placementId;
    private String unitId;
    private String sdkName;
    private String adType;
    private AdError adError;
    private int[] weights;

    public AdLoadFailure(String placementId, String unitId, String sdkName, String adType, AdError adError, int... weights) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.sdkName = sdkName;
        this.adType = adType;
        this.adError = adError;
        this.weights = weights;
    }

    public String getAdPlaceId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSdkName() {
        return sdkName;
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

    public int getWeight() {
        if (weights != null) {
            for (int weight : weights) {
                if (weight != 0) return weight;
            }
        }
        return 0;
    }
}
