package com.meltato.android.sdk.billing

import com.meltato.android.sdk.billing.dto.PurchaseInfo

/** The app's listener of billing events (BillingHelper.mListener): start, purchases, restored history, errors. */
interface SDKBillingHandler {
    fun onBillingInitialized()

    fun onProductPurchased(productId: String, info: PurchaseInfo?)

    fun onPurchaseHistoryRestored()

    fun onBillingError(errorCode: Int, error: Throwable?)
}
