package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

/**
 * Reports an initialization error to the pending purchase of the product and removes it, ignoring any error.
 */
internal suspend fun cleanupPendingPurchase(repository: BillingManager, productId: String) {
    runCatching {
        // The error is reported before removal. If onPurchaseError throws, the entry stays in
        // pendingPurchases. A missing entry makes both steps no-ops.
        repository.purchaseListeners[productId]?.onPurchaseFail(productId, IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE)
        repository.purchaseListeners.remove(productId)
    }
}
