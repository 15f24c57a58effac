/*
 * Turns PurchaseResultListener results into calls on an optional public IKBillingPurchaseListener.
 * Each result is logged under the subscribe tag, then the listener call is posted through
 * BillingManager2.post; success maps to onBillingSuccess, and failure wraps the error code in
 * IKBillingError.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PurchaseListenerAdapter(
    private val listener: IKBillingPurchaseListener?
) : PurchaseResultListener {
    override fun onPurchaseSuccess(
        purchaseInfo: PurchaseInfo?,
        productId: String
    ) {
        val adEventListener = BillingManager2
        SdkLogger.logDebug("subscribe") { " onBillingSuccess_ productId=$productId" }
        adEventListener.post {
            // purchaseInfo and productId are not forwarded; the public listener learns only that a
            // purchase succeeded.
            listener?.onBillingSuccess()
        }
        adEventListener.post {
        }
    }

    override fun onPurchaseFail(
        productId: String,
        errorCode: IKSdkBillingErrorCode
    ) {
        val adEventListener = BillingManager2
        SdkLogger.logDebug("subscribe") { " onBillingFail_ $errorCode" }
        adEventListener.post {
            // The null check runs inside the posted block, so with a null listener the failure is
            // only logged.
            if (listener != null) {
                listener.onBillingFail(IKBillingError(errorCode))
            }
        }
    }
}
