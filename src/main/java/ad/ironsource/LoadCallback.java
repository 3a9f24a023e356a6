/*
 * Reports how a load ended: an AdError on failure, or the placement id on success.
 */
package ad.ironsource;

import b.a.ab.AdError;

public interface LoadCallback {

    void onError(AdError adError);

    void onLoaded(String placementId);

}
