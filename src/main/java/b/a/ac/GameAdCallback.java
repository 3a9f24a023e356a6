/*
 * Receives install conversion and app-open attribution data as string maps, each with its own
 * failure callback carrying an error message.
 */
package b.a.ac;

import java.util.Map;

public interface GameAdCallback {
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
