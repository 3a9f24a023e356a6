package ad.mediation.adapter;

import android.app.Activity;

import java.util.Map;

public interface Tracker {

    /**
     * 应用在前台
     */
    void onAppStart();

    /**
     * app启动时调用
     */
    void onActivityStart(Activity appStartActivity);

    /**
     * 统计点击事件
     */
    void onEvent(String event);

    /**
     * 统计页面的进入
     */
    void onPageEnter(String page);

    /**
     * 应用退到后台
     */
    void onAppStop();

    /**
     * activity停止
     */
    void onActivityStop(Activity launchActivity);

    /**
     * 统计点击事件，带参数
     */
    void onEventWithParams(Map<String, String> paramsMap);

    /**
     * 统计事件，带参数
     */
    void onEventWithParamsAlt(Map<String, String> paramsMap);

    /**
     * 统计页面离开
     */
    void onPageLeave(String page);

    void onAppPause();

    void onActivityPause(Activity launchActivity);

    boolean isEnabled(String event);
}
