/*
 * Turns one scene's ad settings from a JSON object into a SceneAdConfigItem of typed fields that
 * the scenes read. StrategyPlan calls parseJson, which goes through parseItem to the static parse
 * factory, so a subclass can override parseItem to return a different item. The base PlanConfig
 * parse runs first; every field then uses optInt, optString or optDouble with a default, so
 * missing keys never throw. Several string values have all spaces removed while they are parsed.
 */
package ad.mediation.adapter;

import android.support.annotation.NonNull;

import org.json.JSONObject;

public class SceneAdConfig extends StrategyPlan {

    @Override
    protected StrategyPlan.PlanConfig parseJson(@NonNull JSONObject object) {
        return parseItem(object);
    }

    protected SceneAdConfigItem parseItem(@NonNull JSONObject object) {
        return SceneAdConfigItem.parse(object);
    }

    public static class SceneAdConfigItem extends PlanConfig {
        private boolean switchOn;
        private String gameId;
        /**
         * Defaults to 1 when the key is absent; the other counts default to 0.
         */
        private int firstShow;
        private int interval;
        private int last;
        private String type;
        private int refreshInterval;
        private int firstShowTime;
        private int intervalTime;
        private String img;
        private String down;
        private String name;
        private String intervalTimeText;

        private boolean adPaid;

        //admob与facebook的点击阻挡时间
        private float admobBlockTime;
        private float fbBlockTime;

        private float admobInsLoading;

        private static SceneAdConfigItem parse(@NonNull JSONObject object) {
            SceneAdConfigItem item = new SceneAdConfigItem();
            item.parseJson(object);
            return item;
        }

        public boolean isSwitchOn() {
            return switchOn;
        }

        public String getGameId() {
            // After parsing gameId is never null; trim also drops leading or trailing tabs and
            // line breaks, which the space-only replace leaves in place.
            return gameId.trim();
        }

        public int getFirstShow() {
            return firstShow;
        }

        public int getInterval() {
            return interval;
        }

        public int getLast() {
            return last;
        }

        public int getRefreshInterval() {
            return refreshInterval;
        }

        public int getFirstShowTime() {
            return firstShowTime;
        }

        public int getIntervalTime() {
            return intervalTime;
        }

        public String getImg() {
            return img;
        }

        public String getDown() {
            return down;
        }

        public String getName() {
            return name;
        }


        public boolean isAdPaid() {
            return adPaid;
        }

        public float getAdmobBlockTime() {
            return admobBlockTime;
        }

        public float getFbBlockTime() {
            return fbBlockTime;
        }

        private float admobRewardBlockTime;

        private float fbRewardBlockTime;

        public float getAdmobRewardBlockTime() {
            return admobRewardBlockTime;
        }

        public float getFbRewardBlockTime() {
            return fbRewardBlockTime;
        }

        public float getAdmobInsLoading() {
            return admobInsLoading;
        }

        @Override
        protected void parseJson(@NonNull JSONObject object) {
            super.parseJson(object);
            //是否打开
            switchOn = object.optInt("game_switch", 0) == 1;
            //广告id
            gameId = object.optString("game_" + getTabSuffix() + "id", "")
                    .replaceAll(" ", "");
            //首次展示
            firstShow = object.optInt("game_firstshow", 1);
            //广告展示间隔
            interval = object.optInt("game_interval", 0);
            last = object.optInt("game_last", 0);
            //广告类型
            type = object.optString("game_type", "").replaceAll(" ", "");
            refreshInterval = object.optInt("game_refreshinterval", 0);
            //宝箱首次展示时间
            firstShowTime = object.optInt("game_firstshowtime", 0);
            // The same key is read twice: "30" gives intervalTime 30 and intervalTimeText "30",
            // while "30s" gives intervalTime 0 but keeps "30s" as text.
            intervalTime = object.optInt("game_intervaltime", 0);
            img = object.optString("game_img", "");
            down = object.optString("game_down", "");
            name = object.optString("game_name", "");
            intervalTimeText = object.optString("game_intervaltime", "");
            // Each double is narrowed to float, and a missing key gives 0.
            admobBlockTime = (float) object.optDouble("admob_blocktime", 0.0);
            fbBlockTime = (float) object.optDouble("fb_blocktime", 0.0);
            admobRewardBlockTime = (float) object.optDouble("admob_reward_blocktime", 0.0);
            fbRewardBlockTime = (float) object.optDouble("fb_reward_blocktime", 0.0);
            admobInsLoading = (float) object.optDouble("admob_ins_loading", 0.0);
            // The flag is inverted: adPaid is true only when "ad_paid" is exactly 0, and a missing
            // key (default 1) gives false.
            adPaid = object.optInt("ad_paid", 1) == 0;
        }
    }

    //"tab"倒序后拼入配置键名
    private static String getTabSuffix() {
        String str = "tab";
        return new StringBuilder(str).reverse().toString();
    }
}
