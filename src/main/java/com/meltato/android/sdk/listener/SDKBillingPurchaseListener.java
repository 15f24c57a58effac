package com.meltato.android.sdk.listener;

/** The outcome of one purchase flow (BillingHelper.subscribe, BillingProcessor.purchase). */
public interface SDKBillingPurchaseListener {
    void onBillingSuccess(String productId);

    void onProductIsBilling(String productId);

    void onBillingFail(String productId, int errorCode);
}
