package com.dortalor.android.sdk.listener.pub;

/** Told whether the user has bought a product (the IAP check). */
public interface IKBillingListener {
    void onBillingSuccess();

    void onBillingFail();
}
