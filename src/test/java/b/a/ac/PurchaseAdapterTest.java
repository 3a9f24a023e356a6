/*
 * Drives the PurchaseAdapter singleton against the com.android.billingclient.api classes, where
 * StandIn.setNextPurchase sets the response code of a purchase. One dynamic proxy implements all
 * four listener interfaces and appends each callback's first argument to answers. Every check then
 * reads results in order with answer(), which waits for one result and removes it. connect() must
 * run before calls that should succeed; calls made while disconnected fail with UNCONNECTED and
 * start the connection.
 */
package b.a.ac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import b.a.ab.PuCallback.BuyListener;
import b.a.ab.PuCallback.FetchProductsListener;
import b.a.ab.PuCallback.GetRenewInfosListener;
import b.a.ab.PuCallback.RestorePurchasesListener;
import b.a.ab.PuProduct;
import b.a.ab.PuSkuDetails;
import demo.MainActivity;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class PurchaseAdapterTest {
    private static final String COINS = "evolvingland_coins_100";
    private static final String NO_ADS = "evolvingland_no_ads";
    private static final String WEEK = "evolvingland_week5.99_1.0";
    private static final String MONTH = "evolvingland_month16.99_1.0";
    /**
     * Failure text that each call gets while billing is not connected.
     */
    private static final String UNCONNECTED = "service is unConnect";

    /**
     * A single instance for the whole process, so connection state carries from one call to the
     * next within a test.
     */
    private final PurchaseAdapter purchases = PurchaseAdapter.getInstance();
    /** What the listeners got, in order: the list of onSuccess, the error code of onFailure. */
    private final List<Object> answers = new ArrayList<>();
    /** One listener for every call: fetch, buy, restore and renew infos. */
    private final Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
            FetchProductsListener.class, BuyListener.class, RestorePurchasesListener.class, GetRenewInfosListener.class},
            (proxy, method, args) -> method.getDeclaringClass() == Object.class ? null : answers.add(args[0]));
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void fetchProductsGivesTheStrategysProductsWithTheirTypes() {
        connect();
        purchases.fetchProducts(activity, 301, (FetchProductsListener) listener);
        StringBuilder got = new StringBuilder();
        // The explicit type witness is needed because a for-each loop gives answer() no target
        // type to infer T from.
        for (PuSkuDetails product : this.<List<PuSkuDetails>>answer()) {
            got.append(product.getSku()).append(':').append(product.getSkuType()).append(", ");
        }
        // Each sku is listed with its getSkuType code, in the order the strategy for 301 gives
        // them; both subscriptions share code 2.
        assertEquals(COINS + ":0, " + NO_ADS + ":1, " + WEEK + ":2, " + MONTH + ":2, ", got.toString());
    }

    @Test
    public void aConsumableIsConsumedOtherPurchasesAreKeptRestoredAndRenewed() {
        connect();
        buy(COINS, PurchaseAdapter.INAPP_CONSUME);
        buy(NO_ADS, PurchaseAdapter.INAPP);
        buy(WEEK, PurchaseAdapter.SUBS_AOTU);
        // Restore lists only the kept purchases: the consumed COINS is absent, while NO_ADS and
        // WEEK remain.
        purchases.restorePurchases(activity, (RestorePurchasesListener) listener);
        assertEquals("[evolvingland_no_ads inapp, evolvingland_week5.99_1.0 subs]", products(answer()));
        // the consumed product can be bought again, the kept one not
        buy(COINS, PurchaseAdapter.INAPP_CONSUME);
        // The store is set to pay, yet the answer is ITEM_ALREADY_OWNED as a string, because
        // NO_ADS was kept rather than consumed.
        StandIn.setNextPurchase(BillingClient.BillingResponse.OK);
        purchases.buy(activity, NO_ADS, PurchaseAdapter.INAPP, (BuyListener) listener);
        assertEquals(String.valueOf(BillingClient.BillingResponse.ITEM_ALREADY_OWNED), answer());
        // WEEK was bought, so it reports not expired and auto-renewing; MONTH never was, so it
        // reports expired and not renewing, in the order of the requested array.
        purchases.getRenewInfos(activity, new String[]{WEEK, MONTH}, (GetRenewInfosListener) listener);
        assertEquals("[{\"skuId\":\"" + WEEK + "\",\"expired\":false,\"isAutoRenewing\":true}, {\"skuId\":\"" + MONTH
                + "\",\"expired\":true,\"isAutoRenewing\":false}]", answer().toString());
    }

    @Test
    public void aPurchaseIsUnpaidUnlessTheStoreSaysOtherwise() {
        connect();
        // No response is queued, so the buy reports USER_CANCELED as a string code.
        purchases.buy(activity, WEEK, PurchaseAdapter.SUBS_AOTU, (BuyListener) listener);
        assertEquals(String.valueOf(BillingClient.BillingResponse.USER_CANCELED), answer());
    }

    @Test
    public void callsBeforeConnectingOrAfterDisconnectingFailOnceAndConnect() {
        purchases.fetchProducts(activity, 301, (FetchProductsListener) listener);
        purchases.buy(activity, COINS, PurchaseAdapter.INAPP_CONSUME, (BuyListener) listener);
        purchases.restorePurchases(activity, (RestorePurchasesListener) listener);
        purchases.getRenewInfos(activity, new String[]{WEEK}, (GetRenewInfosListener) listener);
        // the calls started the connection
        connect();
        purchases.fetchProducts(activity, 301, (FetchProductsListener) listener);
        // Waits for five answers: the four failures plus the products. The size check below shows
        // that no early call was replayed once connected.
        Wait.until("products", () -> answers.size() >= 5);
        assertEquals(Arrays.asList(UNCONNECTED, UNCONNECTED, UNCONNECTED, UNCONNECTED), answers.subList(0, 4));
        assertEquals(4, ((List<?>) answers.get(4)).size());
        assertEquals(5, answers.size());
        answers.clear();

        purchases.unConnectionService(activity);
        purchases.restorePurchases(activity, (RestorePurchasesListener) listener);
        assertEquals(UNCONNECTED, answer());
        connect();
        // Connecting again leaves answers empty, so the restore that failed was not queued and
        // replayed.
        assertTrue(answers.isEmpty());
    }

    @Test
    public void aServiceWithoutProductsIsAFailure() {
        connect();
        // 102 is the rewarded video strategy, 999 a service the server does not know
        purchases.fetchProducts(activity, 102, (FetchProductsListener) listener);
        assertEquals("no products in service_102", answer());
        purchases.fetchProducts(activity, 999, (FetchProductsListener) listener);
        assertEquals("strategy_null", answer());
    }

    /**
     * The flag array lets the connect callback's lambda set a value that Wait polls; returning
     * only after it is set guarantees later calls see a connected client.
     */
    private void connect() {
        final boolean[] connected = {false};
        purchases.connectionService(activity, () -> connected[0] = true);
        Wait.until("billing connected", () -> connected[0]);
    }

    /** The store pays this purchase. */
    private void buy(String sku, String type) {
        // Queues OK for the next purchase, so buy expects a one-element list holding the bought
        // product.
        StandIn.setNextPurchase(BillingClient.BillingResponse.OK);
        purchases.buy(activity, sku, type, (BuyListener) listener);
        List<PuProduct> bought = answer();
        // A subscription reports skuType "subs" and anything else "inapp"; for example,
        // buy(NO_ADS, INAPP) expects "[evolvingland_no_ads inapp]".
        assertEquals("[" + sku + " " + (type.equals(PurchaseAdapter.SUBS_AOTU) ? "subs" : "inapp") + "]", products(bought));
        assertTrue(bought.get(0).getPurchaseToken().startsWith("standin-token-"));
    }

    /**
     * Renders products as "sku type" strings, so a whole list compares as one string.
     */
    private static String products(List<PuProduct> products) {
        List<String> got = new ArrayList<>();
        for (PuProduct product : products) got.add(product.getSku() + " " + product.getSkuType());
        return got.toString();
    }

    @SuppressWarnings("unchecked")
    private <T> T answer() {
        // The unchecked cast means a wrong T fails where the caller uses the value, not here.
        Wait.until("an answer", () -> !answers.isEmpty());
        return (T) answers.remove(0);
    }
}
