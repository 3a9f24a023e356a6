package ad.mediation.adapter;

import android.text.TextUtils;

import b.a.ab.IMediateVideo;
import b.a.ab.StrategyClassListener;
import b.a.ac.AdPreloadCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preloads ads for the set service ids. It asks StrategyManager for their plans and caches them,
 * then loads each named ad unit, with the saved unit id first.
 */
public class AdPreloadManager implements AdLoadListener, StrategyClassListener {

    private static volatile AdPreloadManager instance;

    public static AdPreloadManager getInstance() {
        if (instance == null) {
            synchronized (AdPreloadManager.class) {
                if (instance == null) {
                    instance = new AdPreloadManager();
                }
            }
        }
        return instance;
    }

    private ArrayList<StrategyPlan> strategies;
    private String adUnitId;//聚合id
    private AdPreloadCallback preloadCallback;

    private int[] serviceIds;

    public void setServiceIds(int[] serviceIds) {
        this.serviceIds = serviceIds;
    }

    public void setPreloadCallback(AdPreloadCallback preloadCallback) {
        this.preloadCallback = preloadCallback;
    }

    public void loadAds() {
        if (serviceIds == null || serviceIds.length == 0) {
            SceneLogger.logPreloadWarning("no ServiceIds to load ads");
            return;
        }
        loadStrategies(serviceIds);
    }

    /**
     * 设置聚合id
     *
     * @param adUnitId 聚合id
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        // Persisted so preloadByPriority can restore it when the field is empty, for example after
        // a restart.
        SpUtil.putValue(SdkContext.getInstance().getApplication(), "ad_mob_rewarded", adUnitId);
        if (serviceIds == null || serviceIds.length == 0) {
            SceneLogger.logPreloadWarning("no ServiceIds to load ads");
            return;
        }
        loadStrategies(serviceIds);
    }

    private void loadStrategies(int... ids) {
        // Only logs; both callers already return early on an empty array.
        if (serviceIds.length == 0) {
            SceneLogger.logPreloadWarning("no ServiceIds to load ads");
        }
        SceneLogger.logPreload("strategy loading", ids);
        StrategyManager.getInstance().addClassListener(this, ids);
    }

    @Override
    public void result(ArrayList<StrategyPlan> strategies, int code) {
        // An empty result keeps the earlier strategies and cache as they were.
        if (strategies == null || strategies.size() == 0) {
            SceneLogger.logPreloadWarning("strategy is null");
            return;
        }
        // Cache the list
        for (StrategyPlan strategyPlan : strategies) {
            // Plans are cached by config id before any check, so AdShowChecker.isAdReady can find
            // them even when no ad unit ends up loading.
            StrategyCache.getInstance().putStrategy(strategyPlan.getConfigId(), strategyPlan);
        }
        this.strategies = strategies;
        int[] loadedIds = StrategyUtils.getIds(this.strategies);
        // Fewer ids than plans means some plans yielded no id.
        if (strategies.size() != loadedIds.length) {
            SceneLogger.logPreloadWarning("strategy load success,but partly missing", loadedIds);
        } else {
            SceneLogger.logPreload("strategy load success", loadedIds);
        }
        StrategyUtils.reportShown(strategies);
        List<String> adIds = StrategyUtils.collectNames(strategies);
        // An empty list means every service's strategy is switched off, so nothing is loaded.
        if (adIds.size() == 0) {
            SceneLogger.logPreloadWarning("all service strategy are close", loadedIds);
            return;
        }
        preloadByPriority(adIds);
    }

    /**
     * 优先加载之前保存的聚合id，其余按列表顺序；否则打乱顺序加载
     */
    private void preloadByPriority(List<String> adIds) {
        // The field takes precedence; the stored value is read only when the field is empty.
        if (TextUtils.isEmpty(adUnitId)) {
            adUnitId = (String) SpUtil.getValue(SdkContext.getInstance().getApplication(), "ad_mob_rewarded", "");
        }
        // With no preferred unit, or one not in this result, every unit loads in random order.
        // Collections.shuffle reorders the given list in place.
        if (TextUtils.isEmpty(adUnitId) || !adIds.contains(adUnitId)) {
            Collections.shuffle(adIds);
            for (String id : adIds) {
                preloadAd(id);
            }
            return;
        }
        preloadAd(adUnitId);
        for (String name : adIds) {
            // Skips the preferred unit, which was requested just above, so it is requested once.
            if (!TextUtils.isEmpty(adUnitId) && name.equals(adUnitId)) {
                continue;
            }
            preloadAd(name);
        }
    }

    private void preloadAd(String adId) {
        int[] ids = StrategyUtils.getIdsByName(strategies, adId);
        // A cached ad means no network request is made for this unit.
        BaseAd ad = UnitAdCache.getInstance().take(adId);
        if (ad == null) {
            AdLoaderRequest request = AdLoaderRegistry.getInstance().getOrCreate(adId, ids);
            // The listener is set on every call so load results always come back here.
            request.setListener(this);
            request.load();
        } else {
            SceneLogger.logPreloadPair("preload from cache", adId, ids);
        }
    }

    @Override
    public void onAdRequest(String placementId, String unitId, int... serviceIds) {
        SceneLogger.logPreloadPair("ad preloading from network", unitId, serviceIds);
    }

    @Override
    public void onAdLoaded(BaseAd ad, List<AdLoadFailure> adErrors) {
        SceneLogger.logPreloadDetail("ad preload success", ad.getUnitId(), ad.getSdkName(), ad.getUnitConfig() == null ? null : ad.getUnitConfig().getWeights());
        // Saved before the callback, so the ad is already cached when preloadVideoSuccess runs.
        UnitAdCache.getInstance().save(ad);
        //原生视频
        if (ad.getUnitConfig() != null && ad instanceof IMediateVideo) {
            if (preloadCallback != null) {
                preloadCallback.preloadVideoSuccess(removeZeroIds(ad.getUnitConfig().getWeights()));
            }
        }
    }

    @Override
    public void onAdFailed(List<AdLoadFailure> adErrors) {
        // Only the first failure is logged; an empty list logs "null | null".
        SceneLogger.logPreloadPairWarning("ad preload failure", (adErrors.size() != 0 ? adErrors.get(0).getAdType() : null) + " | " + (adErrors.size() != 0 ? adErrors.get(0).getErrorMessage() : null));
    }

    /**
     * Keeps the non-zero values in order, for example {3,0,7,0} gives {3,7}. All-zero or empty
     * input gives an empty array.
     */
    private int[] removeZeroIds(int[] array) {
        int count = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == 0) {
                count++;
            }
        }
        int[] newArray = new int[array.length - count];
        int index = 0;
        for (int i = 0; i < array.length; i++) {
            if (array[i] != 0) {
                newArray[index] = array[i];
                index++;
            }
        }
        return newArray;
    }

}
