/*
 * Groups the billing result listeners; each one except the service connection listener has
 * onSuccess taking a typed list and onFailure taking a string error code.
 */
package b.a.ab;

import java.util.List;

public interface PuCallback {

    /**
     * Signals only that setup finished, with no success or failure distinction.
     */
    interface ServiceConnectionListener {
        void onClientSetupFinished();
    }

    interface FetchProductsListener {
        void onSuccess(List<PuSkuDetails> products);

        void onFailure(String errorCode);
    }

    interface RestorePurchasesListener {
        void onSuccess(List<PuProduct> productList);

        void onFailure(String errorCode);
    }

    interface BuyListener {
        void onSuccess(List<PuProduct> productList);

        void onFailure(String errorCode);
    }

    /**
     * Delivers the result of IBilling.getRenewInfos for the SKU array given there.
     */
    interface GetRenewInfosListener {
        void onSuccess(List<PuRenewInfo> renewInfos);

        void onFailure(String errorCode);
    }

    /**
     * 获取策略请求配置
     */
    void getStrategyJsonConfig(StrategyJsonListener listener, int serviceId);
}
