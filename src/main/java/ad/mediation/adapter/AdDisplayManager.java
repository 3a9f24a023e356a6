/*
 * Single entry point that routes ad display requests from the host app to the scene singletons
 * (ExitScene, TransitionScene, VideoScene, PauseScene, BannerAdManager) and to per-service
 * BoxScene slots from AdSlotRegistry. Each show, hide and setup call wraps its work in a Runnable
 * handed to BusinessThreadExecutorProxy.runOnMainThread instead of calling the scene directly. The
 * two availability checks instead call their scene on the caller's thread and return its answer at
 * once. The only state kept here is the service ids last given to initTreasureBox.
 */
package ad.mediation.adapter;

import android.app.Activity;

import b.a.ab.BusinessThreadExecutorProxy;
import b.a.ac.AdShowStatusListener;
import b.a.ac.AlarmListener;

public class AdDisplayManager{

    /**
     * Holds the very array passed as initTreasureBox varargs, not a copy; null until
     * initTreasureBox has been called.
     */
    private int[] preloadIds;

    private static volatile AdDisplayManager instance;
    /**
     * Double-checked lazy singleton: the volatile field lets the unsynchronized first null test
     * see a fully built instance, and the second test inside the lock stops two racing threads
     * from each creating one.
     */
    public static AdDisplayManager getInstance() {
        if (instance == null) {
            synchronized (AdDisplayManager.class) {
                if (instance == null) {
                    instance = new AdDisplayManager();
                }
            }
        }
        return instance;
    }

    public void showExitAd(AdShowStatusListener listener, int serviceId){
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ExitScene.getInstance().show(listener, serviceId);
            }
        });
    }


    /**
     * 展示广告方法
     */
    public void showTransitionAd(AdShowStatusListener listener, int serviceId) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                TransitionScene.getInstance().show(listener, serviceId);
            }
        });
    }

    /**
     * 展示广告方法
     */
    public void showRewardedVideoAd(AdShowStatusListener listener, int serviceId) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                VideoScene.getInstance().show(listener, serviceId);
            }
        });
    }


    /**
     * 展示横幅广告
     */
    public void updateBanner(int serviceId,int showType,int position,Activity activity){
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Type and position are applied to the shared BannerAdManager in the same
                // Runnable, ahead of start, so they are already set when start is called.
                BannerAdManager.getInstance().setBannerType(showType);//设置广告类型
                BannerAdManager.getInstance().setPosition(position);//位置
                BannerAdManager.getInstance().start(serviceId, activity);
            }
        });
    }

    /**
     * 卸载广告
     */
    public void hideBanner() {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BannerAdManager.getInstance().deactivate();
            }
        });
    }


    /**
     * 暂停广告展示
     */
    public void showPauseAd(int serviceId, Activity activity) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PauseScene.getInstance().start(serviceId, activity);
            }
        });
    }


    /**
     * 取消暂停时广告展示
     */
    public void hidePauseAd(){
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                PauseScene.getInstance().deactivate();
            }
        });
    }


    /**
     * 添加广告预加载listener
     *
     * @param alarmListener 监听回调
     */
    public void initTreasureBox(AlarmListener alarmListener, int... serviceIds) {
        // Stored on the calling thread before the listener setup is posted, so getPreloadIds
        // returns these ids even before the Runnable has run.
        preloadIds = serviceIds;
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Each id gets its own BoxScene from AdSlotRegistry, created on first request, and
                // the same alarmListener; an empty call registers nothing but still replaces
                // preloadIds with an empty array.
                for (int serviceId : serviceIds) {
                    AdSlotRegistry.getInstance().getSlot(serviceId).setAlarmListener(alarmListener, serviceId);
                }
            }
        });
    }


    /**
     * 展示广告方法
     */
    public void showTreasureBox(AdShowStatusListener listener, int serviceId) {
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // getSlot creates a new, empty BoxScene if initTreasureBox never registered this
                // id, so an unregistered id still reaches a slot instead of a missing entry.
                AdSlotRegistry.getInstance().getSlot(serviceId).show(listener, serviceId);
            }
        });
    }

    /**
     * 判断场景ID是否可以展示广告
     */
    public boolean isRewardedVideoAvailable(int serviceId){
        // Evaluated synchronously on the calling thread, unlike the show methods, so the answer
        // reflects the scene's state at call time.
        return VideoScene.getInstance().canShow(serviceId);
    }

    /**
     * 判断场景ID是否可以展示广告
     */
    public boolean isTreasureBoxAvailable(int serviceId){
        // Like showTreasureBox, this creates and registers a slot for an id not seen before.
        return AdSlotRegistry.getInstance().getSlot(serviceId).canShow(serviceId);
    }

    public int[] getPreloadIds() {
        return preloadIds;
    }
}
