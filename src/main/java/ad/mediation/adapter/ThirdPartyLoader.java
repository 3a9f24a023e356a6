/*
 * Runs the mediation waterfall for one ad unit. loadPriority gets the priority list through
 * PriorityLoader and, if that fails or gives no entries, through the StrategyProvider, and each
 * lookup outcome is reported to the strategy provider. loadNext then tries entries in order,
 * skipping any whose type has no ad in the map, that has no place id, or whose SDK is blocked.
 * Each skip or SDK load error adds an AdLoadFailure and moves on one entry. The first ad that
 * loads goes to the AdStatusListener with the failures so far, and an exhausted list sends
 * onAdFailed with all of them; setAdMap, setListener and setUnitConfig must come before
 * loadPriority.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.text.TextUtils;

import b.a.ab.AdError;
import b.a.ab.StrategyJsonListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ThirdPartyLoader implements BaseAd.ThirdPartyAdCallback {

    private final String unitId;
    private List<PriorityItem> priorityItems;
    private int currentIndex;
    private AdStatusListener listener;
    private Context context;
    private AdUnitConfig unitConfig;
    private Map<String, BaseAd> adMap;
    /**
     * Collected over the whole attempt, including strategy-lookup failures, and passed to the
     * listener by reference in both outcomes.
     */
    private List<AdLoadFailure> errors = new ArrayList<>();

    public ThirdPartyLoader(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void loadPriority() {
        if (adMap == null) {
            throw new NullPointerException("mAbstractThirdPartyMap is null");
        }
        // Restarts the waterfall at the first entry.
        currentIndex = 0;

        PriorityRequest request = new PriorityRequest(AdRequestManager.getInstance().getMediaId(), new PriorityCallback() {

            @Override
            public void onSuccess(JSONObject object, boolean byNetWork) {
                priorityItems = PriorityItem.fromPidMapping(object, unitId, unitConfig);

                if (priorityItems == null || priorityItems.size() == 0) {
                    LogUtil.verbose("priority load error:mUnitId = " + unitId + ",priority is null");
                    // Source code for reportStatus: 0 cache, 1 network; strategy results below use
                    // level + 2, so they stay apart from these while level is not negative.
                    reportStatus(0, byNetWork ? 1 : 0, "priority_null");

                    // A missing or empty priority list is not final; the strategy provider is
                    // tried next.
                    loadStrategyPriority();

                    return;
                }

                reportStatus(1, byNetWork ? 1 : 0, "");

                loadNext();
            }

            @Override
            public void onFailure(ResultCode result, boolean byNetWork) {
                LogUtil.verbose("priority load error:" + result.getMessage());

                reportStatus(0, byNetWork ? 1 : 0, result.getMessage());

                loadStrategyPriority();
            }
        });
        PriorityLoader priorityLoader = new PriorityLoader(context, request);
        priorityLoader.start();
    }

    private void loadStrategyPriority() {

        StrategyProvider strategyProvider = AdRequestManager.getInstance().getStrategy();

        strategyProvider.loadStrategy(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject object, int level) {

                priorityItems = PriorityItem.fromStrategy(object,unitId,unitConfig);

                if (priorityItems == null || priorityItems.size() == 0) {
                    LogUtil.verbose("priority by strategy load error:mUnitId = " + unitId + ",priority is null");

                    reportStatus(0,level + 2,"priority_null");

                    // Here the failure is final: one placeholder failure is added and onAdFailed
                    // is sent without trying any ad.
                    errors.add(new AdLoadFailure(unitConfig.getPlacementId(), unitId, "Unknown", "Unknown", new AdError("Priority List Is Null", "-0001"), unitConfig.getWeights()));

                    listener.onAdFailed(errors);

                    return;
                }

                reportStatus(1,level + 2,"");

                loadNext();

            }

            @Override
            public void onStrategyError(String method, int level) {

                LogUtil.verbose("priority by strategy load error:" + method);

                reportStatus(0,level + 2,method);

                errors.add(new AdLoadFailure(unitConfig.getPlacementId(), unitId, "Unknown", "Unknown", new AdError("获取优先级表失败:" + method, "-0001"), unitConfig.getWeights()));

                listener.onAdFailed(errors);

            }
        });
    }


    private void reportStatus(int result, int from,String exception) {

        int weight = 0;
        String scene = null;
        String adType = null;
        String subType = null;

        if (getUnitConfig() != null) {

            // pickWeight is random when there are several weights, so two reports for the same
            // unit can carry different weights.
            weight = getUnitConfig().pickWeight();
            scene = getUnitConfig().getScene();
            adType = getUnitConfig().getAdType();
            subType = getUnitConfig().getSubType();
        }

        AdRequestManager.getInstance().getStrategy().reportPriorityResult(result, from, exception, unitId, String.valueOf(weight), scene, adType, subType);

    }


    private void loadNext() {
        // End of the list: with three entries that all fail, currentIndex is 3 and errors holds
        // three failures, which go to onAdFailed.
        if (currentIndex >= priorityItems.size()) {
            listener.onAdFailed(errors);
            return;
        }

        PriorityItem priorityItem = priorityItems.get(currentIndex);
        // A null entry counts as a failure and moves on through onAdError.
        if (priorityItem == null) {
            onAdError(unitConfig.getPlacementId(), unitId, "Unknown", "Unknown", new AdError("优先级表为null", "-0001"), unitConfig.getWeights());
            return;
        }

        // 从所有的广告列表中通过约定好的adType查询到某一广告sdk，如果没有找到就继续查找。
        priorityItem.setAd(findThirdPartyAd(priorityItem.getAdType()));

        if (priorityItem.getAd() == null || TextUtils.isEmpty(priorityItem.getPlaceId())) {
            onAdError(unitConfig.getPlacementId(), unitId, priorityItem.getPlaceId(), priorityItem.getAdType(), new AdError("这场景不加载" + priorityItem.getAdType() + "类型广告", "-0001"), unitConfig.getWeights());
            return;
        }

        // Blocked SDKs are matched by exact, case-sensitive name.
        if (null != getUnitConfig() && null != getUnitConfig().getBlockedSdks()) {
            String[] blocks = getUnitConfig().getBlockedSdks();
            for (String block : blocks) {
                if (priorityItem.getAd().getSdkName().equals(block)) {
                    onAdError(unitConfig.getPlacementId(), unitId, priorityItem.getPlaceId(), priorityItem.getAdType(), new AdError("这场景" + priorityItem.getAdType() + "类型广告展示已达到上限", "-0001"), unitConfig.getWeights());
                    return;
                }
            }
        }

        BaseAd ad = priorityItem.getAd();
        // 回调
        ad.setStatusListener(listener);
        ad.setLoadCallback(this);
        ad.setUnitId(unitId);
        ad.setUnitConfig(unitConfig);
        // The waterfall goes on only when the ad calls onAdLoaded or onAdError on this loader.
        ad.loadAd(context, priorityItem.getPlaceId());

    }

    private BaseAd findThirdPartyAd(String adType) {
        // Returns null for a null or empty type or a key not in the map.
        if (TextUtils.isEmpty(adType))
            return null;
        for (Map.Entry<String, BaseAd> entry : adMap.entrySet()) {
            if (entry.getKey().equals(adType)) {
                return entry.getValue();
            }
        }

        return null;
    }


    public void setAdMap(Map<String, BaseAd> adMap) {
        this.adMap = adMap;
    }

    public void setListener(AdStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(BaseAd ad) {
        // errors holds every entry skipped or failed before this ad, possibly none.
        if (null != listener)
            listener.onAdLoaded(ad, errors);
    }

    @Override
    public void onAdError(String placementId, String unitId, String placeId, String adType, AdError adError, int... weights) {
        // Used both by the ads and by loadNext's own skips; each call records one failure and
        // moves one entry on, so the two together form the waterfall loop.
        errors.add(new AdLoadFailure(placementId, unitId, placeId, adType, adError, weights));
        currentIndex++;
        loadNext();
    }

    public AdUnitConfig getUnitConfig() {
        return unitConfig;
    }

    public void setUnitConfig(AdUnitConfig unitConfig) {
        this.unitConfig = unitConfig;
    }
}
