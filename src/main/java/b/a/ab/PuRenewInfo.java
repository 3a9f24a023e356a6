/*
 * Plain record of a SKU's renewal state; toString renders the three fields as a JSON object
 * string.
 */
package b.a.ab;

import org.json.JSONObject;

public class PuRenewInfo {
    public String skuId;
    public boolean expired;
    public boolean isAutoRenewing;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("skuId", skuId);
            jsonObject.put("expired", expired);
            jsonObject.put("isAutoRenewing", isAutoRenewing);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
