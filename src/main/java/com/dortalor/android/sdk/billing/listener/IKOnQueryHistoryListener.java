/*
 * Callback for a purchase history query, receiving the Play Billing purchases on success or an
 * IKBillingError on failure.
 */
package com.dortalor.android.sdk.billing.listener;

import com.android.billingclient.api.Purchase;
import com.dortalor.android.sdk.data.dto.pub.IKBillingError;

import java.util.List;

public interface IKOnQueryHistoryListener {
    void onSuccess(List<Purchase> purchaseHistoryRecords);
    void onFailure(IKBillingError error);
}
