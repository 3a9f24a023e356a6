/*
 * Base class for ad strategy plans parsed from JSON. The static factories create a subclass
 * through reflection, which needs an accessible no-argument constructor, then fill it via
 * parseJson. Plan-level fields are read here. Each object in "configs" is turned into a typed
 * config by the subclass's abstract parseJson. PlanConfig holds the config_id field shared by
 * every config.
 */
package ad.mediation.adapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StrategyPlan<TConfig extends StrategyPlan.PlanConfig> {


    private int id;
    private int    groupId;
    private int    planId;
    private ArrayList<TConfig> configs;


    /**
     * Returns null only if instantiation fails. The plan is returned whatever parseJson reports,
     * so a partly parsed plan can come back.
     */
    public static <T extends StrategyPlan> T parseFromJson(int id, JSONObject jsonObject, Class<T> clazz) {
        try {
            T strategyPlan = clazz.newInstance();
            strategyPlan.parseJson(id, jsonObject);
            return strategyPlan;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Malformed JSON text yields null before any instance is created.
     */
    public static <T extends StrategyPlan> T parseFromString(int id, String configData, Class<T> clazz) {
        JSONObject jsonData;
        try {
            jsonData = new JSONObject(configData);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return parseFromJson(id, jsonData, clazz);
    }

    public int getConfigId() {
        return id;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getPlanId() {
        return planId;
    }


    public ArrayList<TConfig> getConfigs() {
        return configs;
    }

    /**
     * Returns null when no configs were parsed.
     */
    public TConfig getFirstConfig() {
        return configs != null && configs.size() > 0 ? this.configs.get(0) : null;
    }

    @Override
    public String toString() {
        return "id:" + id + ",groupID:" + groupId + ",planId：" + planId;
    }

    /**
     * 解析JSON多平台配置
     *
     * @param jsonData json配置多平台对象
     * @return true : 解析成功 false ： 解析失败
     */
    public boolean parseJson(int id, JSONObject jsonData) {

        // A null object leaves every field, including id, unchanged.
        if (jsonData == null) {
            return false;
        }
        this.id = id;
        try {
            // Missing or non-numeric group_id and plan_id default to 0.
            this.groupId = jsonData.optInt("group_id", 0);
            this.planId = jsonData.optInt("plan_id", 0);
            JSONArray jsonMultiplatformArray = jsonData.optJSONArray("configs");
            if (jsonMultiplatformArray != null) {
                int length = jsonMultiplatformArray.length();
                // An absent or empty array leaves configs as it was, which is null on a fresh
                // instance.
                if (length > 0) {
                    ArrayList<TConfig> platforms = new ArrayList<>(length);
                    JSONObject jsonMultiplatform;
                    for (int i = 0; i < length; i++) {
                        // An element that is not an object throws JSONException, so parsing
                        // returns false. groupId and planId are already set by then, and configs
                        // is left unchanged.
                        jsonMultiplatform = jsonMultiplatformArray.getJSONObject(i);
                        if (jsonMultiplatform != null) {
                            platforms.add(parseJson(jsonMultiplatform));
                        }
                    }
                    this.configs = platforms;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    protected abstract TConfig parseJson(JSONObject jsonMultiplatform);

    public static abstract class PlanConfig {
        int configId;

        public int getConfigId() {
            return configId;
        }

        /**
         * 解析JSON配置
         *
         * @param jsonData json配置对象
         */
        protected void parseJson(JSONObject jsonData) {
            // A missing config_id defaults to 0.
            configId = jsonData.optInt("config_id", 0);
        }

    }
}
