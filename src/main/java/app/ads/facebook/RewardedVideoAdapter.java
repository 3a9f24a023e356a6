/*
 * Loads a Facebook RewardedVideoAd on the main thread, relays its load, error, click, impression,
 * completion and close callbacks to an AdThirdListener, and shows the ad when asked. Unlike the
 * banner and interstitial adapters, it assigns rewardedVideoAd as soon as the ad is created,
 * before loading finishes. For that reason isValid and showAd also check isAdLoaded and
 * invalidation. Because the field is shared, each new loadAd replaces the reference that destroyAd
 * and the error callback act on.
 */
package app.ads.facebook;

import android.content.Context;

import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.ads.internal.settings.AdInternalSettings;

public class RewardedVideoAdapter extends AbstractAdAdapter {
    /**
     * Set by loadAd and read back inside the posted task, so a later loadAd call changes the
     * context used by a task still waiting to run.
     */
    private Context context;
    private RewardedVideoAd rewardedVideoAd;

    @Override
    public void destroyAd() {
        if (rewardedVideoAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.setAdListener(null);
                    rewardedVideoAd.destroy();
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // All three conditions matter because the field is filled before the load completes, e.g.
        // right after loadAd it is non-null but not yet loaded.
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated();
    }

    @Override
    public void loadAd(final Context context, final String placementId, final AdThirdListener thirdListener, final boolean isTest) {
        this.context = context;
        // Test mode is switched on here before posting; the posted task below then sets it again
        // from isTest.
        if (isTest) {
            AdInternalSettings.setTestMode(true);
        }
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Inside the task test mode is set to exactly isTest, so passing false turns it
                // off again, unlike the on-only switches in the other adapters.
                AdInternalSettings.setTestMode(isTest);
                rewardedVideoAd = new RewardedVideoAd(RewardedVideoAdapter.this.context, placementId);
                RewardedVideoAdListener adListener = new RewardedVideoAdListener() {
                    @Override
                    public void onRewardedVideoCompleted() {
                        if (thirdListener != null) {
                            // Completion and closing reach the listener as separate events,
                            // onRewardedVideoCompleted here and onAdClosed in
                            // onRewardedVideoClosed.
                            thirdListener.onRewardedVideoCompleted();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        if (thirdListener != null) {
                            thirdListener.onAdError(new b.a.ab.AdError(adError.getErrorMessage(), adError.getErrorCode() + ""));
                        }
                        // The field is read when the callback fires, so this destroys whichever ad
                        // rewardedVideoAd holds at that moment.
                        rewardedVideoAd.setAdListener(null);
                        rewardedVideoAd.destroy();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Nothing is stored here because rewardedVideoAd was already assigned when
                        // the ad was created.
                        if (thirdListener != null) {
                            thirdListener.onAdLoaded(ad);
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        if (thirdListener != null) {
                            thirdListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        if (thirdListener != null) {
                            thirdListener.onAdImpression();
                        }
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        if (thirdListener != null) {
                            thirdListener.onAdClosed();
                        }
                    }
                };
                rewardedVideoAd.setAdListener(adListener);
                rewardedVideoAd.loadAd();
                // The request is reported only after loadAd() has been called, the reverse of the
                // order in the banner and interstitial adapters.
                if (thirdListener != null) {
                    thirdListener.onAdRequested(placementId);
                }
            }
        });
    }

    @Override
    public void showAd(AdThirdListener listener) {
        // The field is read on the calling thread; without a loaded, valid ad nothing is shown and
        // no callback fires.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded() && !rewardedVideoAd.isAdInvalidated()) {
            rewardedVideoAd.show();
        }
    }
}
