/* Stand-in for Google Play Billing (com.android.billingclient.api): the client of a test device's Play store.
 * Answers come on the main looper; products are the ones asked about, owned purchases are kept in StandIn. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * This stub always connects and answers OK on the main looper, and endConnection only clears
     * the ready flag. Google Play Billing can fail setup instead, for example when the Play
     * service is unavailable.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        Log.d(StandIn.TAG, "startConnection");
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                StandIn.lastConnected = BillingClient.this;
                stateListener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        Log.d(StandIn.TAG, "endConnection");
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<>();
        final int code = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        if (ready) {
            for (String sku : params.getSkusList()) {
                try {
                    // Every requested SKU gets made-up details priced at $0.99 USD and titled with
                    // its own id, whereas the real client returns details only for products set up
                    // in the Play Console.
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType())
                            .put("price", "$0.99").put("price_amount_micros", 990000).put("price_currency_code", "USD")
                            .put("title", sku).put("description", sku).toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d(StandIn.TAG, "querySkuDetails " + params.getSkuType() + " " + params.getSkusList() + " -> " + code);
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(code, code == BillingResponse.OK ? details : null);
            }
        });
    }

    /**
     * Unlike Google Play Billing, which shows the Play purchase screen and reports the user's
     * choice, this stub shows nothing. The outcome is whatever StandIn.nextPurchase holds, and
     * that field resets to USER_CANCELED after every call.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return BillingResponse.SERVICE_DISCONNECTED;
        final List<Purchase> purchases = new ArrayList<>();
        int code;
        synchronized (StandIn.class) {
            code = StandIn.nextPurchase;
            StandIn.nextPurchase = BillingResponse.USER_CANCELED;
            if (code == BillingResponse.OK && StandIn.owned(params.getSkuType()).containsKey(params.getSku())) {
                code = BillingResponse.ITEM_ALREADY_OWNED;
            }
            if (code == BillingResponse.OK) {
                int order = ++StandIn.orders;
                try {
                    Purchase purchase = new Purchase(new JSONObject().put("orderId", "GPA.0000-0000-0000-" + order)
                            .put("packageName", context.getPackageName()).put("productId", params.getSku())
                            .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                            .put("purchaseToken", "standin-token-" + order)
                            .put("autoRenewing", SkuType.SUBS.equals(params.getSkuType())).toString(), "");
                    StandIn.owned(params.getSkuType()).put(params.getSku(), purchase);
                    purchases.add(purchase);
                } catch (JSONException e) {
                    code = BillingResponse.ERROR;
                }
            }
        }
        Log.d(StandIn.TAG, "purchase " + params.getSkuType() + " " + params.getSku() + " -> " + code);
        final int result = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, result == BillingResponse.OK ? purchases : null);
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        int code = ready ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
        synchronized (StandIn.class) {
            for (Purchase purchase : StandIn.ownedInApp.values()) {
                if (ready && purchase.getPurchaseToken().equals(purchaseToken)) {
                    // a consumed product can be bought again
                    StandIn.ownedInApp.remove(purchase.getSku());
                    code = BillingResponse.OK;
                    break;
                }
            }
        }
        Log.d(StandIn.TAG, "consume " + purchaseToken + " -> " + code);
        final int result = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                consumeListener.onConsumeResponse(result, purchaseToken);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        synchronized (StandIn.class) {
            List<Purchase> purchases = new ArrayList<>(StandIn.owned(skuType).values());
            Log.d(StandIn.TAG, "queryPurchases " + skuType + " -> " + purchases.size());
            return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
        }
    }

    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
