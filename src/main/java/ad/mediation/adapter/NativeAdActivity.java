/*
 * Full-screen page for a cached native or banner ad, taken by the unit and service in its intent.
 * It puts the ad's view in the container, or finishes at once if there is none. It then closes by
 * button or after an optional show time. onDestroy cancels the timer and closes and destroys any
 * ad it took.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateBanner;
import b.a.ab.IMediateNative;

import com.star.R;

/**
 * 过场native/banner广告页
 */
public class NativeAdActivity extends Activity implements View.OnClickListener {
    private BaseAd ad;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_ad);
        ad = ServiceAdCache.getInstance().take(getIntent().getStringExtra("intent_ad_unit"),
                getIntent().getIntExtra("intent_ad_service", 0));
        ViewGroup adView = null;
        if (ad instanceof IMediateNative) {
            // Only "fb_sdk" uses OpenFacebookBinder; other native SDKs use OpenAdmobBinder.
            IAdNativeView binder = "fb_sdk".equals(ad.getSdkName()) ? new OpenFacebookBinder() : new OpenAdmobBinder();
            adView = ((IMediateNative) ad).getContextView(binder);
        } else if (ad instanceof IMediateBanner) {
            adView = ((IMediateBanner) ad).getContextView();
        }
        // Covers three cases: no cached ad, an ad of neither type, and a null view. onDestroy
        // still runs and releases an ad that was taken.
        if (adView == null) {
            finish();
            return;
        }
        ((ViewGroup) findViewById(R.id.ad_container)).addView(adView);
        findViewById(R.id.btn_close).setOnClickListener(this);
        //展示时长到后自动关闭
        int showTime = getIntent().getIntExtra("intent_ad_show_time_key", 0);
        if (showTime > 0) {
            // Multiplies whole seconds by 1000L in long arithmetic, so 5 gives 5000 ms.
            BusinessThreadExecutorProxy.runOnMainThread(closeRunnable, showTime * 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        BusinessThreadExecutorProxy.removeMainThread(closeRunnable);
        if (ad != null) {
            ad.onAdClosed();
            ad.destroy();
            ad = null;
        }
        super.onDestroy();
    }
}
