/*
 * Callback contract for app lifecycle and attribution events. Implementations are told of app
 * start, foreground and background, launcher and other activity events, install or open
 * attribution data and failures, and readiness of the strategy client with an ad id. isEnabled
 * answers, for a given task affinity string, whether the tracker is active.
 */
package ad.mediation.adapter;

import android.app.Activity;

import java.util.Map;

public interface Tracker {

    /**
     * 启动activity首次创建, app打开
     */
    void onAppStart();

    /**
     * app启动时调用
     */
    void onActivityStart(Activity appStartActivity);

    /**
     * AppsFlyer安装归因获取失败
     */
    void onInstallConversionFailure(String errorMessage);

    /**
     * AppsFlyer归因获取失败
     */
    void onAttributionFailure(String errorMessage);

    /**
     * 应用回到前台
     */
    void onAppForeground();

    /**
     * 启动activity创建
     */
    void onLauncherActivityCreated(Activity launchActivity);

    /**
     * AppsFlyer安装归因数据
     */
    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    /**
     * AppsFlyer打开归因数据
     */
    void onAppOpenAttribution(Map<String, String> attributionData);

    /**
     * 取得广告id, 策略客户端就绪
     */
    void onStrategyClientReady(String adId);

    void onAppBackground();

    void onActivityDestroyed(Activity activity);

    boolean isEnabled(String taskAffinity);
}
