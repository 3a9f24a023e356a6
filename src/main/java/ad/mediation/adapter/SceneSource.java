/*
 * Pairs a scene name with the ads, keyed by string, it offers.
 */
package ad.mediation.adapter;

import java.util.Map;

public interface SceneSource {
    String getSceneName();

    Map<String, BaseAd> getAds();
}
