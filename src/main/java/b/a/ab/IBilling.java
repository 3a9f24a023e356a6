/*
 * Billing contract: connect to the purchase service, fetch products, buy, restore purchases, check
 * subscription renewal, and disconnect; every call except disconnect reports its result through a
 * PuCallback listener.
 */
package b.a.ab;

import android.app.Activity;

public interface IBilling {

    /*购买*/
    void buy(Activity mActivity, String productId, String productType, PuCallback.BuyListener listener);

    /*连接服务*/
    void connectionService(Activity mActivity, PuCallback.ServiceConnectionListener listener);

    /*获取商品信息*/
    void fetchProducts(Activity mActivity, int serviceId, PuCallback.FetchProductsListener listener);

    /*获取是否有效*/
    void getRenewInfos(Activity mActivity, String[] vipSkus, PuCallback.GetRenewInfosListener listener);

    /*资源对应商品恢复*/
    void restorePurchases(Activity mActivity, PuCallback.RestorePurchasesListener listener);

    /*关闭后台服务*/
    void unConnectionService(Activity mActivity);
}
