/*
 * Exit screen that takes a cached ad for the unit and service in its intent. A native ad's view
 * goes into the container, and an interstitial is launched. A cover view can block taps on the ad
 * for a set time, until a posted Runnable hides it. The exit button ends the exit scene and
 * finishes, and onDestroy clears the pending Runnable and closes native ads.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IAdNativeView;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;

import com.star.R;

/**
 * 退出页, 有广告时展示native或插屏
 */
public class ExitNativeAdActivity extends Activity implements View.OnClickListener {
    private BaseAd ad;
    private View adCover;

    private final Runnable unblockRunnable = new Runnable() {
        @Override
        public void run() {
            adCover.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        adCover = findViewById(R.id.ad_cover);
        findViewById(R.id.btn_exit).setOnClickListener(this);
        String adUnit = getIntent().getStringExtra("intent_ad_unit");
        if (adUnit != null) {
            // Without a unit extra, ad stays null and the screen shows only the exit button.
            ad = ServiceAdCache.getInstance().take(adUnit, getIntent().getIntExtra("intent_ad_service", 0));
        }
        if (ad instanceof IMediateNative) {
            // The binder is chosen by SDK name: "fb_sdk" gets one binder and every other native ad
            // gets ExitAdmobBinder.
            IAdNativeView binder = "fb_sdk".equals(ad.getSdkName()) ? new FacebookNativeBinder() : new ExitAdmobBinder();
            ViewGroup adView = ((IMediateNative) ad).getContextView(binder);
            // A null view leaves the container empty instead of closing the screen.
            if (adView != null) {
                ((ViewGroup) findViewById(R.id.ad_container)).addView(adView);
            }
        } else if (ad instanceof IMediateInterstitial) {
            AdLauncher.showInterstitial((IMediateInterstitial) ad,
                    getIntent().getFloatExtra("intent_admob_loading_time", 0));
        }
        //广告浮现期间屏蔽对广告的点击
        float floatTime = getIntent().getFloatExtra("intent_ad_float_time", 0);
        // Converts seconds to milliseconds: 0.5 blocks taps for 500 ms.
        if (floatTime > 0) {
            adCover.setVisibility(View.VISIBLE);
            BusinessThreadExecutorProxy.runOnMainThread(unblockRunnable, (long) (floatTime * 1000));
        }
    }

    @Override
    public void onClick(View v) {
        ExitScene.getInstance().exit();
        finish();
    }

    @Override
    protected void onDestroy() {
        BusinessThreadExecutorProxy.removeMainThread(unblockRunnable);
        // Only native ads are closed and destroyed here; an interstitial is not closed by this
        // screen.
        if (ad instanceof IMediateNative) {
            ad.onAdClosed();
            ad.destroy();
        }
        ad = null;
        super.onDestroy();
    }
}
