package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

/** Told how a purchase started through the SDK's billing ended. */
public interface IKBillingPurchaseListener {
    void onBillingSuccess();

    void onBillingFail(IKBillingError error);
}
