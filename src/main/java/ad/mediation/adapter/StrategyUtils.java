/*
 * Static helpers over strategy plans: collecting distinct game ids from enabled scene configs,
 * mapping plans to config ids, and starting slot countdowns for plans whose config ids are in the
 * preload list.
 */
package ad.mediation.adapter;

import java.util.ArrayList;
import java.util.List;

public class StrategyUtils {


    /**
     * Uses only each plan's first config, and only when it is a switched-on SceneAdConfigItem; ids
     * are trimmed and duplicates dropped in first-seen order.
     */
    public static <TConfig extends StrategyPlan.PlanConfig, T extends StrategyPlan<TConfig>> List<String> collectNames(List<T> plans) {
        List<String> result = new ArrayList<>();
        for (T plan : plans) {
            TConfig config = plan.getFirstConfig();
            if (config != null && config instanceof SceneAdConfig.SceneAdConfigItem) {
                SceneAdConfig.SceneAdConfigItem configItem = (SceneAdConfig.SceneAdConfigItem) config;
                if (configItem.isSwitchOn()) {
                    // An item is left out only when the user is paid and the item is flagged
                    // ad-paid.
                    if (!SdkContext.getInstance().getController().isPaidUser() ||
                            !configItem.isAdPaid())
                    {
                        String appName = configItem.getGameId().trim();
                        result.add(appName);
                    }
                }
            }
        }
        return distinct(result);
    }


    /**
     * Quadratic scan keeping first occurrences, so [a, b, a] gives [a, b]; the input list is also
     * overwritten with the same contents.
     */
    private static List<String> distinct(List<String> result) {
        List<String> distinct = new ArrayList<>(result.size());
        for (String app : result) {
            if (!distinct.contains(app))
            {
                distinct.add(app);
            }
        }
        result.clear();
        result.addAll(distinct);
        return distinct;
    }


    /**
     * Null plans give null; otherwise one config id per plan, in list order.
     */
    public static int[] getIds(List<StrategyPlan> plans)
    {
        if (plans == null)
            return null;
        int[] ids = new int[plans.size()];
        for (int i = 0; i < plans.size(); i++)
        {
            ids[i] = plans.get(i).getConfigId();
        }
        return ids;
    }

    public static int[] getIdsByName(List<StrategyPlan> plans, String appName)
    {
        if (plans == null)
            return null;
        // Slots of plans whose first config does not match stay 0; game ids x, y, x with config
        // ids 5, 6, 7 and appName x give [5, 0, 7].
        int[] ids = new int[plans.size()];
        for (int i = 0; i < plans.size(); i++)
        {
            StrategyPlan plan = plans.get(i);
            StrategyPlan.PlanConfig config = plan.getFirstConfig();
            if (config != null && config instanceof SceneAdConfig.SceneAdConfigItem)
            {
                if (((SceneAdConfig.SceneAdConfigItem) config).getGameId().equals(appName))
                {
                    ids[i] = plan.getConfigId();
                }
            }
        }
        return ids;
    }


    public static <TConfig extends StrategyPlan.PlanConfig, T extends StrategyPlan<TConfig>>  void reportShown(List<T> plans) {
        int[] ids = AdDisplayManager.getInstance().getPreloadIds();
        // Does nothing when there are no preload ids.
        if (ids != null && ids.length > 0) {
            for (T plan : plans) {
                TConfig config = plan.getFirstConfig();
                if (contains(ids,plan.getConfigId()) && config instanceof SceneAdConfig.SceneAdConfigItem)
                {
                    SceneAdConfig.SceneAdConfigItem item = (SceneAdConfig.SceneAdConfigItem) config;
                    // The countdown starts from the first config's first show time.
                    AdSlotRegistry.getInstance().getSlot(plan.getConfigId()).startCountdown(item.getFirstShowTime());
                }
            }
        }
    }

    /**
     * Linear scan; the result is true on the first equal id.
     */
    private static boolean contains(int[] ids, int id) {
        for (int i = 0; i < ids.length; i++)
        {
            if (ids[i] == id)
                return true;
        }
        return false;
    }
}
