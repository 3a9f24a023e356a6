/*
 * Wraps BillingBridge behind a connection gate kept in a singleton. The connected flag turns true
 * only when BillingBridge reports client setup finished, and false again in unConnectionService.
 * fetchProducts, buy, restorePurchases and getRenewInfos reach the bridge only while connected.
 * Otherwise each one starts a connection attempt with no listener, reports "service is unConnect"
 * to its own listener at once and returns without queuing, so callers must call connectionService
 * first or retry later.
 */
package b.a.ac;

import android.app.Activity;

import ad.mediation.adapter.BillingBridge;
import ad.mediation.adapter.LogUtil;
import b.a.ab.PuCallback;

public class PurchaseAdapter {
    public static final String INAPP_CONSUME = "0";
    public static final String INAPP = "1";
    public static final String SUBS_AOTU = "2";

    public static final String SUBS = "3";

    private static volatile PurchaseAdapter instance;

    /**
     * This flag is written only by the setup callback and by unConnectionService.
     */
    private boolean connected;

    public static PurchaseAdapter getInstance() {

        if (instance == null) {
            synchronized (PurchaseAdapter.class) {
                if (instance == null) instance = new PurchaseAdapter();
            }
        }

        return instance;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the adapter.
     */
    private PurchaseAdapter() {
    }

    public void connectionService(Activity activity, final PuCallback.ServiceConnectionListener
            connectionListener) {
        // When already connected, the listener runs synchronously without contacting the bridge.
        // Because the flag is set only in the callback, repeated calls made while a setup is still
        // pending each call connectBilling again.
        if (connected) {
            if (connectionListener != null) connectionListener.onClientSetupFinished();
        } else {
            BillingBridge.getInstance().connectBilling(activity, new PuCallback.ServiceConnectionListener() {
                @Override
                public void onClientSetupFinished() {
                    // The flag is set before the caller is notified, so a listener that
                    // immediately calls buy or fetchProducts passes the gate.
                    connected = true;
                    if (connectionListener != null) connectionListener.onClientSetupFinished();
                }
            });
        }
    }


    public void fetchProducts(Activity activity, int serviceId, PuCallback.FetchProductsListener fetchProductsListener) {
        if (!connected) {
            // The failure is delivered right away, even though the connection started here may
            // complete later; the request itself is dropped, not retried.
            connectionService(activity, null);
            if (fetchProductsListener != null) fetchProductsListener.onFailure("service is unConnect");
            LogUtil.verbose("service is unConnect");
            return;
        }
        BillingBridge.getInstance().fetchProducts(activity, serviceId, fetchProductsListener);
    }

    public void buy(Activity activity, String productId, String type, PuCallback.BuyListener buyListener) {
        if (!connected) {
            connectionService(activity, null);
            if (buyListener != null) buyListener.onFailure("service is unConnect");
            LogUtil.verbose("service is unConnect");
            return;
        }
        BillingBridge.getInstance().buy(activity, productId, type, buyListener);
    }

    public void restorePurchases(Activity activity, PuCallback.RestorePurchasesListener restorePurchasesListener) {
        if (!connected) {
            connectionService(activity, null);
            if (restorePurchasesListener != null)
                restorePurchasesListener.onFailure("service is unConnect");
            LogUtil.verbose("service is unConnect");
            return;
        }
        BillingBridge.getInstance().restorePurchases(activity, restorePurchasesListener);
    }

    public void getRenewInfos(Activity activity, String productIds[], PuCallback.GetRenewInfosListener getRenewInfosListener) {
        if (!connected) {
            connectionService(activity, null);
            if (getRenewInfosListener != null)
                getRenewInfosListener.onFailure("service is unConnect");
            LogUtil.verbose("service is unConnect");
            return;
        }
        BillingBridge.getInstance().getRenewInfos(activity, productIds, getRenewInfosListener);
    }

    public void unConnectionService(Activity activity) {
        // The flag is cleared before disconnecting, so gated calls fail from here on until
        // connectionService succeeds again.
        connected = false;
        BillingBridge.getInstance().disconnectBilling(activity);
    }

}
