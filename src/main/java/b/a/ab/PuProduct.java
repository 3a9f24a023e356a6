/*
 * Represents a purchase. The raw JSON, signature, SKU type and currency are set directly. Order
 * ID, package name, SKU, purchase time, token and the auto-renew flag are read on demand from the
 * parsed JSON object. setParsedJson must be called before any of those getters, since they use it
 * without a null check.
 */
package b.a.ab;

import org.json.JSONObject;

public class PuProduct {
    private String mSkuType;
    private String mOriginalJson;
    /**
     * 订单的签名
     */
    private String mSignature;

    private String mCurrency;

    private JSONObject mParsedJson;

    public void setParsedJson(JSONObject parsedJson) {
        this.mParsedJson = parsedJson;
    }

    public String getOrderId() {
        // optString returns an empty string when the key is absent.
        return mParsedJson.optString("orderId");
    }

    /**
     * 获取应用包名
     */
    public String getPackageName() {
        return mParsedJson.optString("packageName");
    }

    public String getSku() {
        return mParsedJson.optString("productId");
    }

    public long getPurchaseTime() {
        // Returns 0 when the key is missing.
        return mParsedJson.optLong("purchaseTime");
    }

    public String getPurchaseToken() {
        // Prefers a "token" key and falls back to "purchaseToken"; if neither key exists, the
        // result is an empty string.
        return mParsedJson.optString("token", mParsedJson.optString("purchaseToken"));
    }

    public String getSkuType() {
        return mSkuType;
    }

    public void setSkuType(String skuType) {
        this.mSkuType = skuType;
    }

    public boolean isAutoRenewing() {
        // Returns false when the key is missing.
        return mParsedJson.optBoolean("autoRenewing");
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.mOriginalJson = originalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public void setSignature(String signature) {
        this.mSignature = signature;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String mCurrency) {
        this.mCurrency = mCurrency;
    }

    @Override
    public String toString() {
        // Only the original JSON is printed; if it was never set, the text "null" appears.
        return "PuProduct. " +
                "Json: " + mOriginalJson;
    }
}
