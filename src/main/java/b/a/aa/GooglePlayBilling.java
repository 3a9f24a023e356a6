/*
 * Implements the billing interface on top of the Play Billing client, and is also the client's
 * purchase listener. connectionService must run first, because it builds the billingClient that
 * every other method uses. fetchProducts reads product ids and types from the strategy config of
 * one service, then queryProducts asks the store in two rounds, in-app then subscriptions, caching
 * each SkuDetails so toProduct can later add the currency. buy stores the listener and product
 * type that onPurchasesUpdated answers once, consuming consumable purchases. restorePurchases and
 * getRenewInfos read the client's purchases synchronously.
 */
package b.a.aa;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.mediation.adapter.LogUtil;
import b.a.ab.IBilling;
import b.a.ab.PuCallback;
import b.a.ab.PuProduct;
import b.a.ab.PuRenewInfo;
import b.a.ab.PuSkuDetails;
import b.a.ab.StrategyJsonListener;
import b.a.ac.PurchaseAdapter;

/**
 * IBilling over Google Play Billing. The products come from the purchase strategy:
 * {"service_<id>": {"configs": [{"product_id": "...", "product_type": "0".."3"}]}}
 */
class GooglePlayBilling implements IBilling, PurchasesUpdatedListener {
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRODUCT_TYPE = "product_type";
    /**
     * The order here is the order of the rounds in queryProducts: index 0 is in-app, index 1 is
     * subscriptions, and an index equal to the length ends the walk. restorePurchases walks the
     * same order.
     */
    private static final String[] SKU_TYPES = {BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS};
    private static final int OK = BillingClient.BillingResponse.OK;

    private final PuCallback puCallback;
    /**
     * Keyed by SKU, filled by queryProducts and read by toProduct. A purchase whose SKU was never
     * fetched gets no currency.
     */
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private BillingClient billingClient;
    /**
     * Only one purchase is tracked at a time. A later buy replaces both the listener and buyType
     * before the earlier one is answered.
     */
    private PuCallback.BuyListener buyListener;
    private String buyType;

    GooglePlayBilling(PuCallback puCallback) {
        this.puCallback = puCallback;
    }

    @Override
    public void connectionService(Activity mActivity, final PuCallback.ServiceConnectionListener listener) {
        // This class is registered as the PurchasesUpdatedListener, so onPurchasesUpdated receives
        // every purchase result. billingClient stays null until this runs.
        billingClient = BillingClient.newBuilder(mActivity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                LogUtil.verbose("billing setup finished: " + responseCode);
                // The listener hears only a successful setup. Failed setups and disconnections are
                // just logged.
                if (responseCode == OK && listener != null) listener.onClientSetupFinished();
            }

            @Override
            public void onBillingServiceDisconnected() {
                LogUtil.verbose("billing service disconnected");
            }
        });
    }

    @Override
    public void fetchProducts(Activity mActivity, final int serviceId, final PuCallback.FetchProductsListener listener) {
        puCallback.getStrategyJsonConfig(new StrategyJsonListener() {
            @Override
            public void onStrategySuccess(JSONObject resultData, int code) {
                // A null result, a missing service object or a missing configs array each leave
                // the map empty, which ends in the failure below. For example, serviceId 7 reads
                // the key "service_7".
                JSONObject service = resultData == null ? null : resultData.optJSONObject("service_" + serviceId);
                JSONArray configs = service == null ? null : service.optJSONArray("configs");
                // LinkedHashMap keeps the config order. Entries without product_id are skipped,
                // and a missing product_type defaults to PurchaseAdapter.INAPP. A repeated
                // product_id keeps its first position but takes the last type.
                Map<String, String> types = new LinkedHashMap<>();
                for (int i = 0; configs != null && i < configs.length(); i++) {
                    JSONObject config = configs.optJSONObject(i);
                    if (config != null && config.has(KEY_PRODUCT_ID)) {
                        types.put(config.optString(KEY_PRODUCT_ID), config.optString(KEY_PRODUCT_TYPE, PurchaseAdapter.INAPP));
                    }
                }
                if (types.isEmpty()) {
                    if (listener != null) listener.onFailure("no products in service_" + serviceId);
                    return;
                }
                // Starts at round 0 with an empty list that every round appends to.
                queryProducts(0, types, new ArrayList<PuSkuDetails>(), listener);
            }

            @Override
            public void onStrategyError(String message, int code) {
                if (listener != null) listener.onFailure(message);
            }
        }, serviceId);
    }

    // asks the store about the in-app products, then about the subscriptions
    private void queryProducts(final int index, final Map<String, String> types, final List<PuSkuDetails> products,
                               final PuCallback.FetchProductsListener listener) {
        // Both rounds are done, so the list gathered across them goes to the listener.
        if (index == SKU_TYPES.length) {
            if (listener != null) listener.onSuccess(products);
            return;
        }
        List<String> skus = new ArrayList<>();
        // Each config type is mapped through toSkuType. SUBS or SUBS_AOTU products go to the
        // subscription round, and every other type goes to the in-app round.
        for (Map.Entry<String, String> entry : types.entrySet()) {
            if (SKU_TYPES[index].equals(toSkuType(entry.getValue()))) skus.add(entry.getKey());
        }
        // An empty round makes no store call and moves on.
        if (skus.isEmpty()) {
            queryProducts(index + 1, types, products, listener);
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(SKU_TYPES[index]).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // A failed round reports its response code as text and stops. Products found in an
                // earlier round are not delivered.
                if (responseCode != OK) {
                    if (listener != null) listener.onFailure(String.valueOf(responseCode));
                    return;
                }
                for (SkuDetails details : skuDetailsList) {
                    skuDetails.put(details.getSku(), details);
                    // The type stored is the strategy's product type, looked up by SKU, not the
                    // store's SKU type.
                    products.add(new PuSkuDetails(types.get(details.getSku()), details.getOriginalJson()));
                }
                // The next round is started from inside this callback, so the rounds run one after
                // another and never overlap.
                queryProducts(index + 1, types, products, listener);
            }
        });
    }

    @Override
    public void buy(Activity mActivity, String productId, String productType, PuCallback.BuyListener listener) {
        // Both are set before the flow launches so that onPurchasesUpdated can find them.
        buyListener = listener;
        buyType = productType;
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(productId).setType(toSkuType(productType)).build();
        int responseCode = billingClient.launchBillingFlow(mActivity, params);
        if (responseCode != OK) {
            // Cleared after a failed launch, so a later update is not sent to a listener that has
            // already heard of a failure.
            buyListener = null;
            if (listener != null) listener.onFailure(String.valueOf(responseCode));
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The listener is read and cleared first, so each one is answered at most once. An update
        // with no pending buy is ignored.
        PuCallback.BuyListener listener = buyListener;
        buyListener = null;
        if (listener == null) return;
        // A null purchase list with an OK code also counts as a failure.
        if (responseCode != OK || purchases == null) {
            listener.onFailure(String.valueOf(responseCode));
            return;
        }
        List<PuProduct> products = new ArrayList<>();
        for (Purchase purchase : purchases) {
            // Every purchase in the update gets the SKU type derived from the last buy's product
            // type.
            products.add(toProduct(toSkuType(buyType), purchase));
            // only consumable products are consumed, so they can be bought again
            if (PurchaseAdapter.INAPP_CONSUME.equals(buyType)) consume(purchase);
        }
        listener.onSuccess(products);
    }

    private void consume(Purchase purchase) {
        // The consume result is only logged. The buyer has already been told of success and hears
        // nothing of it.
        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                LogUtil.verbose("consume " + purchaseToken + ": " + responseCode);
            }
        });
    }

    @Override
    public void restorePurchases(Activity mActivity, PuCallback.RestorePurchasesListener listener) {
        List<PuProduct> products = new ArrayList<>();
        for (String skuType : SKU_TYPES) {
            // Both types are queried in order. The first failure reports its code and drops
            // anything gathered so far.
            Purchase.PurchasesResult result = billingClient.queryPurchases(skuType);
            if (result.getResponseCode() != OK) {
                if (listener != null) listener.onFailure(String.valueOf(result.getResponseCode()));
                return;
            }
            for (Purchase purchase : result.getPurchasesList()) {
                products.add(toProduct(skuType, purchase));
            }
        }
        if (listener != null) listener.onSuccess(products);
    }

    @Override
    public void getRenewInfos(Activity mActivity, String[] vipSkus, PuCallback.GetRenewInfosListener listener) {
        // Only subscriptions are read here, since renewal applies to them.
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if (result.getResponseCode() != OK) {
            if (listener != null) listener.onFailure(String.valueOf(result.getResponseCode()));
            return;
        }
        List<PuRenewInfo> renewInfos = new ArrayList<>();
        // For example, with vipSkus ["a", "b"] and the store listing an auto-renewing "a", the
        // result is a not expired and auto-renewing, and b expired. If several purchases share a
        // SKU, the last one sets isAutoRenewing.
        for (String sku : vipSkus) {
            PuRenewInfo info = new PuRenewInfo();
            info.skuId = sku;
            // a subscription the store no longer lists has expired
            info.expired = true;
            for (Purchase purchase : result.getPurchasesList()) {
                if (sku.equals(purchase.getSku())) {
                    info.expired = false;
                    info.isAutoRenewing = purchase.isAutoRenewing();
                }
            }
            renewInfos.add(info);
        }
        if (listener != null) listener.onSuccess(renewInfos);
    }

    @Override
    public void unConnectionService(Activity mActivity) {
        billingClient.endConnection();
    }

    private static String toSkuType(String productType) {
        // SUBS and SUBS_AOTU map to the store's subscription type. Anything else, including null,
        // maps to in-app.
        return PurchaseAdapter.SUBS_AOTU.equals(productType) || PurchaseAdapter.SUBS.equals(productType)
                ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
    }

    private PuProduct toProduct(String skuType, Purchase purchase) {
        PuProduct product = new PuProduct();
        product.setSkuType(skuType);
        product.setOriginalJson(purchase.getOriginalJson());
        product.setSignature(purchase.getSignature());
        // A parse failure only leaves the parsed JSON unset. The raw JSON, the signature and the
        // currency are still filled in.
        try {
            product.setParsedJson(new JSONObject(purchase.getOriginalJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SkuDetails details = skuDetails.get(purchase.getSku());
        if (details != null) product.setCurrency(details.getPriceCurrencyCode());
        return product;
    }
}
