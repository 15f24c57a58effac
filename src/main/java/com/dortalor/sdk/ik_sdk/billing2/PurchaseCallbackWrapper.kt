/*
 * Relays the outcome of one purchase of productId to three receivers in order. The owner's
 * purchaseFinishedListener gets the purchaseInfo given at construction, then the direct callback
 * is called, then the pending listener stored under productId in the owner.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener

class PurchaseCallbackWrapper(
    private val owner: com.dortalor.sdk.ik_sdk.billing2.BillingManager,
    private val productId: String,
    private val purchaseInfo: PurchaseInfo,
    private val callback: PurchaseResultListener?
) : PurchaseCallback {
    override fun onPurchaseSuccess(purchase: PurchaseInfo?) {
        owner.purchaseFinishedListener?.onPurchaseFinished(productId, purchaseInfo)
        callback?.onPurchaseSuccess(purchase, productId)
        // The pending listener is removed after it is called, so it fires once; runCatching keeps
        // map errors from reaching the caller.
        kotlin.runCatching {
            owner.pendingPurchaseListeners[productId]?.onPurchaseSuccess(purchase, productId)
            owner.pendingPurchaseListeners.remove(productId)
        }
    }

    override fun onPurchaseError(error: IKSdkBillingErrorCode) {
        owner.purchaseFinishedListener?.onPurchaseFinished(productId, purchaseInfo)
        callback?.onPurchaseError(productId, error)
        // Same one-time handoff as on success.
        kotlin.runCatching {
            owner.pendingPurchaseListeners[productId]?.onPurchaseError(productId, error)
            owner.pendingPurchaseListeners.remove(productId)
        }
    }
}
