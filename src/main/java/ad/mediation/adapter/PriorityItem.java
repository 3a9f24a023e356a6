/*
 * Parses a unit's priority list into PriorityItem entries in server order. The list can come from
 * the priority server's pid mapping or from an entrance strategy. Both paths end in parseUnit,
 * which also pushes the unit's blocked SDK names into the given AdUnitConfig. Each item later
 * carries the ad loaded for it through setAd.
 */
package ad.mediation.adapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优先级表中的一项：广告sdk及其广告位id
 * 一个广告单元的优先级表：{"priority":[{"ad_type":"am_ins","place_id":"..."},...],"blocked_sdks":["fb_ins"]}
 */
public class PriorityItem {

    private String adType;
    private String placeId;
    private BaseAd ad;

    private PriorityItem(String adType, String placeId) {
        this.adType = adType;
        this.placeId = placeId;
    }

    /**
     * 从优先级服务器的pidMapping中取广告单元的优先级表：{"unit_id":{"priority":[...]},...}
     */
    public static List<PriorityItem> fromPidMapping(JSONObject pidMapping, String unitId, AdUnitConfig unitConfig) {
        if (pidMapping == null) {
            // Null means there is no list at all. That differs from the empty list returned for a
            // unit that has no priority array.
            return null;
        }
        return parseUnit(pidMapping.optJSONObject(unitId), unitConfig);
    }

    /**
     * 从入口策略中取广告单元的优先级表：{"service_1":{"configs":[{"game_batid":"unit_id","priority":[...]},...]}}
     */
    public static List<PriorityItem> fromStrategy(JSONObject strategy, String unitId, AdUnitConfig unitConfig) {
        if (strategy == null) {
            return null;
        }
        // Scans every service's configs and returns the first config whose game_batid equals
        // unitId; later matches are ignored.
        Iterator<String> keys = strategy.keys();
        while (keys.hasNext()) {
            JSONObject service = strategy.optJSONObject(keys.next());
            JSONArray configs = service == null ? null : service.optJSONArray("configs");
            for (int i = 0; configs != null && i < configs.length(); i++) {
                JSONObject config = configs.optJSONObject(i);
                if (config != null && unitId.equals(config.optString("game_batid"))) {
                    return parseUnit(config, unitConfig);
                }
            }
        }
        return null;
    }

    private static List<PriorityItem> parseUnit(JSONObject unit, AdUnitConfig unitConfig) {
        if (unit == null) {
            return null;
        }
        // sdks whose display cap is reached
        JSONArray blocked = unit.optJSONArray("blocked_sdks");
        if (unitConfig != null) {
            // A missing blocked_sdks array gives an empty array, and that still replaces the
            // config's blocked list. For example, ["fb_ins"] gives {"fb_ins"}.
            String[] blockedSdks = new String[blocked == null ? 0 : blocked.length()];
            for (int i = 0; i < blockedSdks.length; i++) {
                blockedSdks[i] = blocked.optString(i);
            }
            unitConfig.setBlockedSdks(blockedSdks);
        }
        List<PriorityItem> items = new ArrayList<>();
        JSONArray priority = unit.optJSONArray("priority");
        // Entries that are not objects are skipped. A missing ad_type or place_id becomes an empty
        // string through optString.
        for (int i = 0; priority != null && i < priority.length(); i++) {
            JSONObject item = priority.optJSONObject(i);
            if (item != null) {
                items.add(new PriorityItem(item.optString("ad_type"), item.optString("place_id")));
            }
        }
        return items;
    }

    public String getAdType() {
        return adType;
    }

    public String getPlaceId() {
        return placeId;
    }

    public BaseAd getAd() {
        return ad;
    }

    public void setAd(BaseAd ad) {
        this.ad = ad;
    }
}
