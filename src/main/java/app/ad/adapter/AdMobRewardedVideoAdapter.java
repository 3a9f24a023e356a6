/*
 * Shares one Google rewarded video ad across callers through a lazily created singleton and tracks
 * its progress in state. loadAd hands a valid cached ad straight back. Otherwise it queues the
 * caller's listener and starts a request, unless one is already running. The load result or error
 * is sent to every listener queued since the last result. showAd picks the listener for playback
 * events and shows the ad. destroyAd clears the SDK listener, resets state to 0 and drops the
 * queue.
 */
package app.ad.adapter;

import android.content.Context;
import android.util.Log;

import b.a.ab.AdError;
import b.a.ab.AdThirdListener;
import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ab.MediateAdCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.ArrayList;
import java.util.ListIterator;

public class AdMobRewardedVideoAdapter extends BaseAdAdapter {
    private int state;
    /**
     * These are state codes. state starts at 0, which matches none of them, and destroyAd resets
     * it to 0.
     */
    private final int STATE_LOADING = 0x01;
    private final int STATE_LOADED = 0x02;
    private final int STATE_FAILED = 0x03;
    private final int STATE_OPENED = 0x05;
    private final int STATE_CLOSED = 0x07;

    private RewardedVideoAd rewardedVideoAd;
    /**
     * The volatile field and the double check in getInstance create the instance once, and calls
     * after that skip the lock.
     */
    private static volatile AdMobRewardedVideoAdapter instance;
    public static AdMobRewardedVideoAdapter getInstance() {
        if (instance == null) {
            synchronized (AdMobRewardedVideoAdapter.class) {
                if (instance == null) {
                    instance = new AdMobRewardedVideoAdapter();
                }
            }
        }
        return instance;
    }

    private Context context;
    private String placementId;
    /**
     * Listeners wait here for a load result, and the iterator's cursor marks where the listeners
     * not yet told of a result begin.
     */
    private ArrayList<AdThirdListener> listeners;
    private ListIterator<AdThirdListener> listIterator;
    private AdThirdListener listener;

    @Override
    public void destroyAd() {
        if (rewardedVideoAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    rewardedVideoAd.setRewardedVideoAdListener(null);
                    rewardedVideoAd.destroy(context);
                    state = 0;
                    listener = null;
                    listeners = null;
                    listIterator = null;
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // The ad is valid only with an ad object, a state of loaded or opened, and the base
        // class's own check; loading, failed, closed and 0 all count as invalid.
        return rewardedVideoAd != null && ((state == STATE_LOADED) || (state == STATE_OPENED)) && super.isValid();
    }

    @Override
    public void loadAd(Context context, String placementId, AdThirdListener adListener, boolean isDebug) {
        this.context = context;
        // A valid ad is handed straight back with the placement id stored by the earlier request,
        // not the one passed now. The caller is not queued and no request is made.
        if (isValid()) {
            if (state == STATE_LOADED || state == STATE_OPENED) {
                if (adListener != null) {
                    if (isDebug)
                        Log.e("BusinessDebug", "preload:adMob rewarded video from cache,placementId = " + placementId);

                    adListener.onAdLoaded(new MediateAdCallback(rewardedVideoAd, this.placementId, true));
                }
                return;
            }
        }
        // The list and iterator are created lazily because destroyAd sets them to null.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }

        if (listIterator == null)
            listIterator = listeners.listIterator();

        // The new listener is inserted at the cursor, and the cursor steps back onto it, so the
        // newest caller is notified first. For example, queueing A and then B gives [B, A] with
        // the cursor on B.
        listIterator.add(adListener);
        if (listIterator.hasPrevious())
            listIterator.previous();

        // While a request is running, a caller only joins the queue; it gets no onAdRequested.
        if (state == STATE_LOADING)
            return;

        final AdRequest.Builder builder = new AdRequest.Builder();
        if (isDebug) {
            builder.addTestDevice(AdUtil.hashedDeviceId(context));
        }
        // The state is set to loading before the request is posted, so a call arriving meanwhile
        // only queues.
        state = STATE_LOADING;
        this.placementId = placementId;
        final AdRequest adRequest = builder.build();
        // The SDK's rewarded video object is fetched, and its listener is replaced with this
        // adapter's listener.
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Playback events go to the listener chosen in showAd, not to the queued load
                // listeners.
                if (listener != null) listener.onRewardedVideoCompleted();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                if (listener != null)
                    listener.onAdClicked();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // The closed state makes isValid false, so the next loadAd starts a new request.
                state = STATE_CLOSED;
                if (listener != null) listener.onAdClosed();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                if (listIterator != null) {
                    // The error goes to every listener from the cursor onward, which leaves the
                    // cursor at the end so later callers form a new group.
                    while (listIterator.hasNext()) {
                        listIterator.next().onAdError(new AdError(AdUtil.describeError(errorCode), errorCode + ""));
                    }
                }
                state = STATE_FAILED;
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                if (isDebug)
                    Log.e("BusinessDebug", "preload:adMob rewarded video load success,placementId = " + AdMobRewardedVideoAdapter.this.placementId);

                if (listIterator != null) {
                    // In the group being notified, the first listener gets false as the last
                    // argument and the rest get true, the same value used for a cached hand-back.
                    // With [B, A] and the cursor at 0, B gets false and A gets true.
                    int first = listIterator.nextIndex();
                    while (listIterator.hasNext()) {
                        listIterator.next().onAdLoaded(listIterator.nextIndex() == first + 1 ? new MediateAdCallback(rewardedVideoAd, AdMobRewardedVideoAdapter.this.placementId, false) : new MediateAdCallback(rewardedVideoAd, AdMobRewardedVideoAdapter.this.placementId, true));
                    }
                }
                // The state becomes loaded only after the listeners are called, so isValid is
                // still false during those callbacks.
                state = STATE_LOADED;
                recordLoadTime();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                // The opened state still counts as valid, so loadAd hands out the same ad while it
                // is showing.
                state = STATE_OPENED;
                if (listener != null)
                    listener.onAdImpression();
            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
        if (isDebug)
            Log.e("BusinessDebug", "preload:adMob rewarded video request from network,placementId = " + this.placementId);

        // Only the caller that starts a request is told of it.
        if (adListener != null)
            adListener.onAdRequested(placementId);

        // The listener above is set on the calling thread, but the load itself runs on the main
        // thread.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                rewardedVideoAd.loadAd(placementId, adRequest);
            }
        });

    }

    @Override
    public void showAd(AdThirdListener listener) {
        super.showAd(listener);
        try {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The playback listener is replaced only when the ad has loaded. An ad that
                    // exists but has not loaded is destroyed instead, which also resets the state
                    // and drops all queued listeners.
                    if (rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                        AdMobRewardedVideoAdapter.this.listener = listener;
                        rewardedVideoAd.show();
                    } else if (rewardedVideoAd != null && !rewardedVideoAd.isLoaded()) {
                        destroyAd();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while posting the task also destroys the ad.
            destroyAd();
            e.printStackTrace();
        }
    }
}
