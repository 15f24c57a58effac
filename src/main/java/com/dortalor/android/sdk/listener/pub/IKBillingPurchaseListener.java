package com.dortalor.android.sdk.listener.pub;

/** Told how a purchase started through the SDK's billing ended. */
public interface IKBillingPurchaseListener {
    void onBillingSuccess();

    void onBillingFail();
}
