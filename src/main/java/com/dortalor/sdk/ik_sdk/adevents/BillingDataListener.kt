package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

/** Told of the billing's events: purchases, their storage, the connection, restores and errors. */
interface BillingDataListener {
    fun onProductPurchased(productId: String, info: PurchaseInfo?)

    fun onBillingDataSave(saved: Boolean)

    fun onBillingInitialized()

    fun onPurchaseHistoryRestored()

    fun onBillingError(error: IKSdkBillingErrorCode, e: Throwable?)
}
