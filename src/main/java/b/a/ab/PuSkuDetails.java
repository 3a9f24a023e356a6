/*
 * Wraps one product's JSON and reads its fields on demand. The constructor parses the text once;
 * if parsing throws, it falls back to an empty object. In that case every field getter returns an
 * empty string, while getOriginalJson still returns the raw text and getSkuType the given type.
 */
package b.a.ab;

import org.json.JSONObject;

public class PuSkuDetails {
    /**
     * PurchaseAdapter 的商品类型 ("0".."3")
     */
    private String mSkuType;
    private String mOriginalJson;
    private JSONObject mParsedJson;

    public PuSkuDetails(String skuType, String originalJson) {
        this.mSkuType = skuType;
        this.mOriginalJson = originalJson;
        try {
            this.mParsedJson = new JSONObject(originalJson);
        } catch (Exception e) {
            // Catching Exception rather than only JSONException keeps construction from ever
            // failing on bad input; for example, the text abc gives getSku() equal to the empty
            // string.
            this.mParsedJson = new JSONObject();
        }
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public String getSkuType() {
        return mSkuType;
    }

    public String getPrice() {
        return mParsedJson.optString("price");
    }

    public String getPriceCurrencyCode() {
        return mParsedJson.optString("price_currency_code");
    }

    public String getTitle() {
        return mParsedJson.optString("title");
    }

    public String getDescription() {
        return mParsedJson.optString("description");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    @Override
    public String toString() {
        return "PuSkuDetails. type: " + mSkuType + " Json: " + mOriginalJson;
    }
}
