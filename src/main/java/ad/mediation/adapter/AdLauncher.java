package ad.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;

import ad.mediation.adapter.AdConfig.AdTimeConfig;
import ad.mediation.api.BusinessThreadExecutorProxy;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;

public class AdLauncher {

  public static void launchAd(BaseAd ad, int showTime, float loadingTime,
      Class<?> launchActivityClass) {
    if (ad instanceof IMediateInterstitial) {
      showInterstitial((IMediateInterstitial) ad, loadingTime);
    } else if (ad instanceof IMediateVideo) {
      ((IMediateVideo) ad).showAd();
    } else if (ad instanceof IMediateBanner || ad instanceof IMediateNative) {
      Intent intent = new Intent(SdkManager.getInstance().getApplication(),
          launchActivityClass);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        ServiceAdCache.getInstance().save(ad);
        intent.putExtra("intent_ad_unit", ad.getAdUnit());
        intent.putExtra("intent_ad_service", ad.getServiceId());
        if (showTime > 0) {
          intent.putExtra("intent_ad_show_time_key", showTime);
        }
        PendingIntent
            .getActivity(SdkManager.getInstance().getApplication(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT).send();

      } catch (PendingIntent.CanceledException e) {
        ServiceAdCache.getInstance().remove(ad.getAdUnit(), ad.getServiceId());
        e.printStackTrace();
      }
    }
  }

  public static void launchActivity(BaseAd ad, Class<?> launchActivityClass,
      AdTimeConfig timeConfig) {
    Intent intent = new Intent(SdkManager.getInstance().getApplication(), launchActivityClass);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      if (ad != null) {
        ServiceAdCache.getInstance().save(ad);
        intent.putExtra("intent_ad_unit", ad.getAdUnit());
        intent.putExtra("intent_ad_service", ad.getServiceId());
        if (timeConfig != null) {
          intent.putExtra("intent_admob_loading_time", timeConfig.getAdMobLoadingTime());
          float loadingTime = 0;
          if (ad instanceof AdMobInterstitialAd) {
            loadingTime = timeConfig.getInterstitialFloatTime();
          } else if (ad instanceof AdMobVideoAd) {
            loadingTime = timeConfig.getVideoFloatTime();
          } else if (ad instanceof AdMobNativeAd) {
            loadingTime = timeConfig.getNativeFloatTime();
          } else if (ad instanceof AdMobBannerAd) {
            loadingTime = timeConfig.getBannerFloatTime();
          }
          intent.putExtra("intent_ad_float_time", loadingTime);
        }
      }
      PendingIntent.getActivity(SdkManager.getInstance().getApplication(), 0, intent,
          PendingIntent.FLAG_UPDATE_CURRENT).send();
    } catch (PendingIntent.CanceledException e) {
      if (ad != null) {
        ServiceAdCache.getInstance().remove(ad.getAdUnit(), ad.getServiceId());
      }
      e.printStackTrace();
    }
  }

  public static void showInterstitial(final IMediateInterstitial interstitial, float loadingTime) {
    if (interstitial instanceof AdMobInterstitialAd && loadingTime > 0) {
      showAdMobLoading(loadingTime);
      BusinessThreadExecutorProxy.runOnAsyncThread(new Runnable() {
        @Override
        public void run() {
          interstitial.showAd();
        }
      }, (long) (loadingTime * 1000));
    } else {
      interstitial.showAd();
    }
  }

  private static void showAdMobLoading(float loadingTime) {
    Intent intent = new Intent(SdkManager.getInstance().getApplication(),
        AdMobLoadingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    try {
      intent.putExtra("intent_admob_loading_time", loadingTime);
      PendingIntent.getActivity(SdkManager.getInstance().getApplication(),
          (int) (Math.random() * 100),
          intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }
}
