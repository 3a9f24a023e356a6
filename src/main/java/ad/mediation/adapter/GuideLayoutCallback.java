/*
 * Lets each overlay supply its entrance animator, window parameters and close action to AdOverlay.
 */
package ad.mediation.adapter;

import android.animation.ObjectAnimator;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.WindowManager;

/**
 * 浮层的动画、窗口参数与关闭回调
 */
public abstract class GuideLayoutCallback {

    /**
     * May return null, which AdOverlay treats as no animation.
     */
    public abstract ObjectAnimator createAnimator(View view);

    //默认: 盖在activity之上的面板窗口, 自适应大小, 不抢焦点, 背景透明
    public void configureLayoutParams(WindowManager.LayoutParams params) {
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
    }

    /**
     * AdOverlay calls this from dismiss after clearing its showing flag. It does nothing by
     * default.
     */
    public void onClose() {
    }
}
