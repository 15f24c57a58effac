package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

/** Told how the purchase of one product ended. */
interface PurchaseResultListener {
    fun onPurchaseSuccess(info: PurchaseInfo?, productId: String)

    fun onPurchaseFail(productId: String, error: IKSdkBillingErrorCode)
}
