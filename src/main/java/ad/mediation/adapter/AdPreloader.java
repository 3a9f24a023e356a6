/*
 * Drives one waterfall load for an ad unit. load() marks the shared Builder state as loading, arms
 * a main-thread timeout, wires a new ThirdPartyLoader to an AdStatusListener and starts its
 * priority lookup. That listener logs every event and passes all but open and left-application to
 * the caller's AdEventListener. Load success and total failure cancel the timeout, store the
 * outcome in Builder.state and post the callback to the main thread. The unit config and ad map
 * must be set on the Builder before load, because load reads the config and the loader throws on a
 * null map.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import b.a.ab.BusinessThreadExecutorProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AdPreloader {

    private final long tickIntervalMs = 1000;
    private final long defaultTimeoutMs = 60 * 1000;
    /**
     * Delay before timeoutTask fires; sixty seconds by default.
     */
    private long timeoutMs = defaultTimeoutMs;
    private Builder builder;
    /**
     * Runs on the main thread unless a load outcome cancelled it first. It only logs and sets
     * state 4, which lets a later load() start again; the loader keeps running and the listener is
     * not told.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {

            AdLogger.logOverAllAdList("adError",builder.unitConfig.getPlacementId(),"加载超过" + timeoutMs / 1000 + "s,可以重新加载这个广告！",null,builder.unitConfig.getWeights());
            builder.state = 4;
        }
    };

    private AdPreloader(Builder builder) {
        this.builder = builder;
    }

    private void scheduleTimeout(long timeoutMs) {
        BusinessThreadExecutorProxy.runOnMainThread(timeoutTask, timeoutMs);
    }

    private void cancelTimeout() {
        BusinessThreadExecutorProxy.removeMainThread(timeoutTask);
    }

    public void load() {
        if (TextUtils.isEmpty(builder.unitId)) {
            return;
        }

        // Only state 1 (loading) blocks a request, so a unit that loaded, failed or timed out can
        // be loaded again.
        if (builder.state == 1) {
            if (AdRequestManager.getInstance().isDebug()) {
                LogUtil.error("preload:" + Arrays.toString(builder.unitConfig.getWeights()) + " | " + builder.unitId + " | ads is loading");
            }
            return;
        }

        // Set before the lookup starts, so a second load() during this one is turned away.
        builder.state = 1;
        scheduleTimeout(timeoutMs);

        // A new loader for each call keeps its failure list and waterfall index apart from earlier
        // attempts.
        final ThirdPartyLoader loader = new ThirdPartyLoader(builder.context, builder.unitId);
        AdStatusListener adStatusListener = new AdStatusListener() {

            @Override
            public void onAdOpened(BaseAd ad) {
                AdLogger.logOverAllAd("adOpened",ad,"",null);
            }

            @Override
            public void onAdLeftApplication(BaseAd ad) {
                AdLogger.logOverAllAd("adLeftApplication",ad,"",null);
            }

            @Override
            public void onRewardedVideoCompleted(BaseAd ad) {
                AdLogger.logOverAllAd("rewardedVideoCompleted",ad,"",null);
                // Reward, impression, close and click are passed on the calling thread, while load
                // results are posted to the main thread.
                if (null != builder.listener) {
                    builder.listener.onRewarded(ad);
                }
            }

            @Override
            public void onAdLoaded(final BaseAd ad, final List<AdLoadFailure> failures) {

                // Cancelled first so the timeout cannot later overwrite state 2 with 4.
                cancelTimeout();
                AdLogger.logOverAllAd("adLoaded",ad,"Part Of The Failure Details:",failures);
                builder.state = 2;
                // Posted so the caller receives the load result on the main thread.
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != builder.listener) {
                            builder.listener.onAdLoaded(ad, failures);
                        }
                    }
                });
            }

            @Override
            public void onAdFailed(final List<AdLoadFailure> failures) {

                // Same order as success: cancel, then state 3, then a posted callback with every
                // failure collected.
                cancelTimeout();
                AdLogger.logOverAllAdList("adError",builder.unitConfig.getPlacementId(),"Failure Details：",failures,builder.unitConfig.getWeights());
                builder.state = 3;
                BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != builder.listener) {
                            builder.listener.onAdFailed(failures);
                        }
                    }
                });
            }

            @Override
            public void onAdImpression(BaseAd ad) {
                AdLogger.logOverAllAd("adImpression",ad,"",null);
                if (null != builder.listener) {
                    builder.listener.onAdImpression(ad);
                }
            }

            @Override
            public void onAdClosed(BaseAd ad) {
                AdLogger.logOverAllAd("adClosed",ad,"",null);
                if (null != builder.listener) {
                    builder.listener.onAdClosed(ad);
                }
            }

            @Override
            public void onAdClicked(BaseAd ad) {
                AdLogger.logOverAllAd("adClicked",ad,"",null);
                if (null != builder.listener) {
                    builder.listener.onAdClicked(ad);
                }
            }
        };
        loader.setAdMap(builder.ads);
        loader.setListener(adStatusListener);
        loader.setUnitConfig(builder.unitConfig);

        // Called before loadPriority, so onAdRequest comes before any load result of this attempt.
        if (null != builder.listener){
            builder.listener.onAdRequest(builder.unitConfig.getPlacementId(),builder.unitId,builder.unitConfig.getWeights());
        }

        AdLogger.logOverAllAdIds("adRequest",builder.unitConfig.getPlacementId(),builder.unitId,builder.unitConfig.getWeights());
        loader.loadPriority();
    }

    public static class Builder {

        /**
         * 0 new, 1 loading, 2 loaded, 3 failed, 4 timed out.
         */
        private int state;
        private String unitId;
        private Context context;
        private AdUnitConfig unitConfig;
        private AdEventListener listener;
        /**
         * Keyed by ad type; ThirdPartyLoader looks up each priority entry's type here.
         */
        private Map<String, BaseAd> ads;

        public Builder(Context context) {
            this.context = context;
            this.state = 0;
        }

        public Builder setUnitId(@NonNull String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder setUnitConfig(@NonNull AdUnitConfig unitConfig) {
            this.unitConfig = unitConfig;
            return this;
        }

        public Builder setAds(@NonNull Map<String, BaseAd> ads) {
            this.ads = ads;
            return this;
        }

        public Builder setListener(AdEventListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The preloader keeps this builder, not a copy, so later setter calls affect the next
         * load().
         */
        public AdPreloader build() {
            return new AdPreloader(this);
        }
    }
}
