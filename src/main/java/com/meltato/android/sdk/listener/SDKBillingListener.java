package com.meltato.android.sdk.listener;

/** The outcome of a check of the user's owned products (BillingHelper.checkIAP). */
public interface SDKBillingListener {
    void onBillingSuccess();

    void onBillingFail();
}
