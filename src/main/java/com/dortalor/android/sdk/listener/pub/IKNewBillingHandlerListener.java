package com.dortalor.android.sdk.listener.pub;

import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

/** An app's handler of the SDK billing's events, called on the main thread. */
public interface IKNewBillingHandlerListener {
    void onProductPurchased(String productId, String orderId, String purchaseToken);

    void onBillingDataSave();

    void onBillingInitialized();

    void onPurchaseHistoryRestored();

    void onBillingError(IKBillingError error);
}
