/*
 * Connects the strategy layer to StrategyConfigManager, BusinessTracker and shared preferences.
 * Strategy requests are passed on as raw JSON, or parsed into StrategyPlan lists per service id.
 * Status reports go to tracker events, and the paid-user flag is read from the preference that
 * AdSdkManager.setPayingUse writes.
 */
package ad.mediation.adapter;

import android.content.Context;

import b.a.ab.StrategyClassListener;
import b.a.ab.StrategyJsonListener;

import java.util.ArrayList;

import org.json.JSONObject;

public class DefaultStrategyController implements StrategyController {

    static final String KEY_PAID_USER = "key_paying_user";

    private Context context;
    private float blockTime;
    private int showCount;

    DefaultStrategyController(Context context) {
        // Keeps only the application context, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setBlockTime(float blockTime) {
        this.blockTime = blockTime;
    }

    @Override
    public void reportStrategy(int status, String code, String unitId, int serviceId, int groupId, int planId, int configId) {
        BusinessTracker.getInstance().trackStrategyControl(status, code, unitId, serviceId, groupId, planId, configId);
    }

    @Override
    public void addClassListener(final StrategyClassListener listener, final int... ids) {
        StrategyConfigManager.getInstance().requestStrategies(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject resultData, int code) {
                // For ids (101, 205) it reads "service_101" and "service_205"; ids missing from
                // the result are skipped, so the list can be shorter or empty.
                ArrayList<StrategyPlan> plans = new ArrayList<>();
                for (int id : ids) {
                    JSONObject service = resultData.optJSONObject("service_" + id);
                    if (service != null) {
                        plans.add(StrategyPlan.parseFromJson(id, service, SceneAdConfig.class));
                    }
                }
                listener.result(plans, code);
            }

            @Override
            public void onStrategyError(String message, int code) {
                // On failure the listener still gets an answer: an empty plan list along with the
                // error code.
                listener.result(new ArrayList<StrategyPlan>(), code);
            }
        }, false, ids);
    }

    @Override
    public void addJsonListener(StrategyJsonListener listener, int... ids) {
        StrategyConfigManager.getInstance().requestStrategies(listener, false, ids);
    }

    @Override
    public void reportTrigger(String serviceId, int status) {
        BusinessTracker.getInstance().trackLoader(serviceId, status);
    }

    @Override
    public void reportAdInfo(String unitId, String platform, String sdkName, String serviceId, String scene, String adType, String subType) {
        BusinessTracker.getInstance().trackShowBefore(unitId, platform, sdkName, serviceId, scene, adType, subType);
    }

    @Override
    public boolean isPaidUser() {
        // Gives false when the preference was never written.
        return (boolean) SpUtil.getValue(context, KEY_PAID_USER, false);
    }

    @Override
    public void recordShow() {
        // The count lives only in this instance and starts at 0 with each new controller.
        showCount++;
    }
}
