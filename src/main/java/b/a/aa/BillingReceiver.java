/*
 * Returns a new GooglePlayBilling built around the given PuCallback, typed only as IBilling.
 */
package b.a.aa;

import b.a.ab.IBilling;
import b.a.ab.PuCallback;

/**
 * 支付模块入口 (BillingBridge 反射调用)
 */
public class BillingReceiver {

    public static IBilling initBilling(PuCallback callback) {
        return new GooglePlayBilling(callback);
    }
}
