package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener

/**
 * Adapts PurchaseResultListener to the public IKBillingPurchaseListener. The listener may be null,
 * and then only the log lines take effect.
 */
internal class PurchaseListenerAdapter(
    private val listener: IKBillingPurchaseListener?
) : PurchaseResultListener {
    override fun onPurchaseSuccess(
        purchaseInfo: PurchaseInfo?,
        productId: String
    ) {
        val adEventListener = BillingManager2
        // Logging happens before dispatch, so the line is written even when listener is null.
        adEventListener.log("subscribe") { " onBillingSuccess_ productId=$productId" }
        adEventListener.dispatchCallback {
            listener?.onBillingSuccess()
        }
        adEventListener.dispatchCallback {
        }
    }

    override fun onPurchaseFailed(
        productId: String,
        errorCode: IKSdkBillingErrorCode
    ) {
        val adEventListener = BillingManager2
        adEventListener.log("subscribe") { " onBillingFail_ $errorCode" }
        adEventListener.dispatchCallback {
            // The check runs inside the dispatched block, so a null listener skips the error
            // callback.
            if (listener != null) {
                IKBillingError(errorCode)
                listener.onBillingFail()
            }
        }
    }
}
