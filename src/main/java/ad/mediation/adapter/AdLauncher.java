/*
 * Starts a mediated ad by its kind. Interstitials and videos show themselves. Banner and native
 * ads are stored in ServiceAdCache, and then a host activity is started with the ad's unit and
 * service ids as extras, so that activity can find the ad again. Each activity is started from the
 * application context through PendingIntent.send with FLAG_ACTIVITY_NEW_TASK. When a send is
 * canceled, the cached ad is removed again, so the cache does not keep an ad whose launch failed.
 * For an AdMob interstitial with a positive loading time, AdMobLoadingActivity opens first and
 * showAd is delayed by that many seconds.
 */
package ad.mediation.adapter;

import android.app.PendingIntent;
import android.content.Intent;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.IMediateBanner;
import b.a.ab.IMediateInterstitial;
import b.a.ab.IMediateNative;
import b.a.ab.IMediateVideo;

public class AdLauncher {

  /**
   * showTime is put in the intent only when it is positive, and loadingTime is used only on the
   * interstitial branch. An ad that matches none of the four interfaces is ignored.
   */
  public static void launchAd(BaseAd ad, int showTime, float loadingTime,
      Class<?> launchActivityClass) {
    if (ad instanceof IMediateInterstitial) {
      showInterstitial((IMediateInterstitial) ad, loadingTime);
    } else if (ad instanceof IMediateVideo) {
      ((IMediateVideo) ad).showAd();
    } else if (ad instanceof IMediateBanner || ad instanceof IMediateNative) {
      Intent intent = new Intent(SdkContext.getInstance().getApplication(),
          launchActivityClass);
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      try {
        // The ad is cached before the send so that the started activity can look it up by the unit
        // and service ids added below.
        ServiceAdCache.getInstance().save(ad);
        intent.putExtra("intent_ad_unit", ad.getUnitId());
        intent.putExtra("intent_ad_service", ad.getServiceId());
        if (showTime > 0) {
          intent.putExtra("intent_ad_show_time_key", showTime);
        }
        PendingIntent
            .getActivity(SdkContext.getInstance().getApplication(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT).send();

      } catch (PendingIntent.CanceledException e) {
        ServiceAdCache.getInstance().remove(ad.getUnitId(), ad.getServiceId());
        e.printStackTrace();
      }
    }
  }

  /**
   * Unlike launchAd, a null ad still starts the activity, only without ad extras. The block time
   * depends on the concrete ad class: a rewarded video uses the reward block time; an AdMob
   * interstitial, native or sized banner uses the shared block time; any other class sends 0.
   */
  public static void launchActivity(BaseAd ad, Class<?> launchActivityClass,
      SceneAdConfig.SceneAdConfigItem timeConfig) {
    Intent intent = new Intent(SdkContext.getInstance().getApplication(), launchActivityClass);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    try {
      if (ad != null) {
        ServiceAdCache.getInstance().save(ad);
        intent.putExtra("intent_ad_unit", ad.getUnitId());
        intent.putExtra("intent_ad_service", ad.getServiceId());
        if (timeConfig != null) {
          intent.putExtra("intent_admob_loading_time", timeConfig.getAdmobInsLoading());
          float loadingTime = 0;
          if (ad instanceof AdMobInterstitialAd) {
            loadingTime = timeConfig.getAdmobBlockTime();
          } else if (ad instanceof AdMobRewardedVideoAd) {
            loadingTime = timeConfig.getAdmobRewardBlockTime();
          } else if (ad instanceof AdMobNativeAd) {
            loadingTime = timeConfig.getAdmobBlockTime();
          } else if (ad instanceof SizedBannerAd) {
            loadingTime = timeConfig.getAdmobBlockTime();
          }
          intent.putExtra("intent_ad_float_time", loadingTime);
        }
      }
      PendingIntent.getActivity(SdkContext.getInstance().getApplication(), 0, intent,
          PendingIntent.FLAG_UPDATE_CURRENT).send();
    } catch (PendingIntent.CanceledException e) {
      if (ad != null) {
        ServiceAdCache.getInstance().remove(ad.getUnitId(), ad.getServiceId());
      }
      e.printStackTrace();
    }
  }

  /**
   * loadingTime is in seconds, so 1.5 becomes a 1500 ms delay before showAd runs on the async
   * thread while the loading screen is up. Any other interstitial, or a time of zero or less, is
   * shown at once on the caller's thread.
   */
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
    Intent intent = new Intent(SdkContext.getInstance().getApplication(),
        AdMobLoadingActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    try {
      intent.putExtra("intent_admob_loading_time", loadingTime);
      // The request code is (int) (Math.random() * 100), which gives a value from 0 to 99.
      PendingIntent.getActivity(SdkContext.getInstance().getApplication(),
          (int) (Math.random() * 100),
          intent, PendingIntent.FLAG_UPDATE_CURRENT).send();
    } catch (PendingIntent.CanceledException e) {
      e.printStackTrace();
    }
  }
}
