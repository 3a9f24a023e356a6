/*
 * Adds a content view to an activity's window manager as its own window, and removes it again. The
 * builder collects the activity, the view and the callback. show asks the callback for the window
 * parameters and an optional entrance animator. dismiss removes the view and reports the close
 * through the callback. A showing flag makes a repeated show or dismiss do nothing.
 */
package ad.mediation.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 添加到activity窗口上的浮层(banner、暂停广告、应用导流)
 */
public class AdOverlay {
    private final Activity activity;
    private final View contentView;
    private final GuideLayoutCallback callback;
    /**
     * True from a completed addView until the next dismiss.
     */
    private boolean showing;

    private AdOverlay(AdOverlayBuilder builder) {
        this.activity = builder.activity;
        this.contentView = builder.contentView;
        this.callback = builder.callback;
    }

    public void show() {
        if (showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The callback fills the fresh params and is used without a null check, so setCallback
        // must be called before show.
        callback.configureLayoutParams(params);
        activity.getWindowManager().addView(contentView, params);
        // Set only after addView returns, so a failed add leaves the overlay marked as not
        // showing.
        showing = true;
        // A null animator means no entrance animation.
        ObjectAnimator animator = callback.createAnimator(contentView);
        if (animator != null) {
            animator.start();
        }
    }

    public void dismiss() {
        //关闭回调里可能再次dismiss, 先置状态
        if (!showing) {
            return;
        }
        showing = false;
        //activity销毁时窗口已随之移除
        if (contentView.getWindowToken() != null) {
            activity.getWindowManager().removeViewImmediate(contentView);
        }
        callback.onClose();
    }

    public static class AdOverlayBuilder {
        private final Activity activity;
        private View contentView;
        private GuideLayoutCallback callback;

        public AdOverlayBuilder(Activity activity) {
            this.activity = activity;
        }

        public AdOverlayBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public AdOverlayBuilder setCallback(GuideLayoutCallback callback) {
            this.callback = callback;
            return this;
        }

        public AdOverlay build() {
            return new AdOverlay(this);
        }
    }
}
