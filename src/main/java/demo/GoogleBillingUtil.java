/*
 * A process-wide singleton around one BillingClient. Order matters: setSkus and all four
 * setOn...Listener calls must come before build(), because build() connects at once and each
 * result is passed straight to its listener. After a successful connection it queries product
 * details for the in-app and subscription lists. Each purchase result first starts consuming the
 * purchases whose SKU is in the in-app list, then reports all of the purchases.
 */
package demo;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

/**
 * Google Play 支付: 连接, 查询商品, 购买结果 (内购商品购买后消耗)
 */
public class GoogleBillingUtil {
    private static final String TAG = "GoogleBillingUtil";
    private static final int OK = BillingClient.BillingResponse.OK;

    /**
     * Both arrays start empty, so queryInventory skips a type whose list was never set, and the
     * in-app membership test matches nothing.
     */
    private static String[] inAppSkus = {};
    private static String[] subsSkus = {};
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object.
     */
    private static volatile GoogleBillingUtil instance;

    private BillingClient billingClient;
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    private OnStartSetupFinishedListener onStartSetupFinishedListener;
    private OnConsumeResponseListener onConsumeResponseListener;

    private GoogleBillingUtil() {
    }

    /**
     * Stores the array references as given. Neither may be null, since queryInventory reads its
     * length. The new lists apply to queries after the next successful connection and to purchase
     * results that arrive later.
     */
    public static void setSkus(String[] inAppSkus, String[] subsSkus) {
        GoogleBillingUtil.inAppSkus = inAppSkus;
        GoogleBillingUtil.subsSkus = subsSkus;
    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            synchronized (GoogleBillingUtil.class) {
                if (instance == null) instance = new GoogleBillingUtil();
            }
        }
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        onStartSetupFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        onConsumeResponseListener = listener;
        return this;
    }

    /**
     * Only the first call creates the client, bound to the application context so that it holds no
     * activity. Every call starts a new connection attempt, and because the disconnect callback
     * only logs, calling build again is how a dropped connection gets re-established.
     */
    public GoogleBillingUtil build(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                    Log.d(TAG, "onPurchasesUpdated " + responseCode + " " + purchases);
                    // A failed or cancelled purchase, or an OK with a null list, goes only to
                    // onPurchaseFail, and nothing is consumed.
                    if (responseCode != OK || purchases == null) {
                        onPurchaseFinishedListener.onPurchaseFail(responseCode);
                        return;
                    }
                    // Only in-app SKUs are consumed, so they can be bought again; subscriptions
                    // stay owned. Consuming is asynchronous, so onPurchaseSuccess runs before any
                    // consume answer. For example, with inAppSkus {"coins"}, purchases of coins
                    // and vip consume only the coins one, and then both are reported as a success.
                    for (Purchase purchase : purchases) {
                        if (Arrays.asList(inAppSkus).contains(purchase.getSku())) consume(purchase);
                    }
                    onPurchaseFinishedListener.onPurchaseSuccess(purchases);
                }
            }).build();
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode != OK) {
                    onStartSetupFinishedListener.onSetupFail(responseCode);
                    return;
                }
                // Success is reported before the queries start, so the listener can act before any
                // details arrive.
                onStartSetupFinishedListener.onSetupSuccess();
                // INAPP is requested before SUBS, but both are asynchronous and nothing here fixes
                // the order in which their answers arrive.
                queryInventory(BillingClient.SkuType.INAPP, inAppSkus);
                queryInventory(BillingClient.SkuType.SUBS, subsSkus);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
        return this;
    }

    private void queryInventory(final String skuType, String[] skus) {
        // An empty list sends no request at all, so the query listener hears nothing for that
        // type.
        if (skus.length == 0) return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Arrays.asList(skus)).setType(skuType).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList) {
                // The captured skuType tells the listener which of the two queries answered; a
                // failure reports only the code, not the type.
                if (responseCode == OK) {
                    onQueryFinishedListener.onQuerySuccess(skuType, skuDetailsList);
                } else {
                    onQueryFinishedListener.onQueryFail(responseCode);
                }
            }
        });
    }

    private void consume(Purchase purchase) {
        // On success the listener gets the token back; on failure it gets only the response code.
        billingClient.consumeAsync(purchase.getPurchaseToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                if (responseCode == OK) {
                    onConsumeResponseListener.onConsumeSuccess(purchaseToken);
                } else {
                    onConsumeResponseListener.onConsumeFail(responseCode);
                }
            }
        });
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> list);

        void onPurchaseFail(int responseCode);
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String skuType, List<SkuDetails> list);

        void onQueryFail(int responseCode);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);
    }

    public interface OnConsumeResponseListener {
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode);
    }
}
