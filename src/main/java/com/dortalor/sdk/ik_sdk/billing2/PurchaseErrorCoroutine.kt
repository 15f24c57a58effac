/*
 * Fails the pending purchase for a product with an initialize-purchase error, drops its listener
 * and swallows any exception.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

internal fun BillingManager.purchaseError(productId: String) {
    try {
        purchaseListeners.get(productId)?.onPurchaseFail(
            productId,
            IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE
        )
        // Removal still runs when no listener was registered for the id.
        purchaseListeners.remove(productId)
    } catch (ex: Throwable) {

    }
}
