/*
 * Receives each unit request, then either the loaded ad with the collected failures or only the
 * failures.
 */
package ad.mediation.adapter;

import java.util.List;

public interface AdLoadListener {
    void onAdLoaded(BaseAd ad, List<AdLoadFailure> failures);
    void onAdRequest(String placementId, String unitId, int... serviceIds);
    void onAdFailed(List<AdLoadFailure> failures);
}
