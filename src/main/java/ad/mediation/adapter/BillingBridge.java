/*
 * Gives the SDK a null-guarded front to an optional billing implementation reached through
 * reflection. connectBilling must run first: it loads the billing class and calls its initializer
 * with a PuCallback that routes strategy requests to StrategyConfigManager. It then connects the
 * returned IBilling to the activity. Each purchase method afterwards forwards to that IBilling and
 * does nothing while it is null, for example when the class could not be loaded.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import b.a.ab.IBilling;
import b.a.ab.PuCallback;
import b.a.ab.StrategyJsonListener;

import java.lang.reflect.Method;

public class BillingBridge {
    private volatile static BillingBridge instance;
    private IBilling billing;

    public static BillingBridge getInstance() {
        try {
            if (instance == null) {
                synchronized (BillingBridge.class) {
                    if (instance == null) {
                        instance = new BillingBridge();
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.debugEnabled) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns early when the purchase service ids are null or empty. Otherwise all of them go to
     * StrategyConfigManager in one request.
     */
    public void syncPurchaseServiceIds(Context context) {
        if (BusinessSdk.getInstance().getPurchaseServiceIds() == null || BusinessSdk.getInstance().getPurchaseServiceIds().length == 0) {
            return;
        }
        StrategyConfigManager.getInstance().requestStrategies(null, false, BusinessSdk.getInstance().getPurchaseServiceIds());
    }

    public void connectBilling(Activity activity, PuCallback.ServiceConnectionListener serviceConnectionListener) {
        try {
            // the billing module is optional and is looked up by reflection
            Class<?> aClass = Class.forName("b.a.aa.BillingReceiver");
            // The method is looked up as declared with a single PuCallback parameter and invoked
            // with a null receiver, so it must be static; setAccessible allows a non-public one.
            Method method = aClass.getDeclaredMethod("initBilling", PuCallback.class);
            method.setAccessible(true);
            // A missing class or method, or a result that is not an IBilling, throws before the
            // assignment and lands in the catch, leaving billing as it was.
            billing = (IBilling) method.invoke(null, new PuCallback() {
                @Override
                public void getStrategyJsonConfig(StrategyJsonListener strategyJsonListener, int serviceId) {
                    StrategyConfigManager.getInstance().requestStrategy(strategyJsonListener, false, serviceId);
                }
            });
            if (billing != null) {
                billing.connectionService(activity, serviceConnectionListener);
            }
        } catch (Exception e) {
            // Failures are only logged, and only in debug mode, so the caller gets no error and
            // its listener is not called from here.
            if (BusinessSdk.getInstance().isDebug()) {
                Log.d("BusinessDebug", "not add billing.jar:" + e.getMessage());
            }
        }
    }

    public void fetchProducts(Activity activity, int serviceId, PuCallback.FetchProductsListener fetchProductsListener) {
        if (billing != null) {
            billing.fetchProducts(activity, serviceId, fetchProductsListener);
        }
    }

    public void buy(Activity activity, String productId, String productType, PuCallback.BuyListener buyListener) {
        if (billing != null) {
            billing.buy(activity, productId, productType, buyListener);
        }
    }

    public void restorePurchases(Activity activity, PuCallback.RestorePurchasesListener restorePurchasesListener) {
        if (billing != null) {
            billing.restorePurchases(activity, restorePurchasesListener);
        }
    }

    public void getRenewInfos(Activity activity, String[] value, PuCallback.GetRenewInfosListener getRenewInfosListener) {
        if (billing != null) {
            billing.getRenewInfos(activity, value, getRenewInfosListener);
        }
    }

    public void disconnectBilling(Activity activity) {
        if (billing != null) {
            billing.unConnectionService(activity);
        }
    }
}
