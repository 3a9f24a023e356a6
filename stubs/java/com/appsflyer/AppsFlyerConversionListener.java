/* Stand-in for the AppsFlyer SDK 4.8.9 (com.appsflyer): the conversion listener the app hands to AppsFlyerLib.init. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
