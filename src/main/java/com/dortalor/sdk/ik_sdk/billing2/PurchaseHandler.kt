/*
 * Turns purchase outcomes into calls on an optional IKBillingPurchaseListener. Each outcome is
 * logged at debug level, and the listener call is then posted through BillingManager2.post. A
 * success posts a second step for the purchase info, which delivers nothing. A failure wraps the
 * SDK error code in an IKBillingError. When the listener is null, only the log is written.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class PurchaseHandler(
    private var listener: IKBillingPurchaseListener?
) : PurchaseResultListener {

    /**
     * The success callback is posted before the purchase-info step, so they run in that order on
     * the main thread.
     */
    override fun onPurchaseSuccess(info: PurchaseInfo?, productId: String) {
        SdkLogger.logDebug("purchase") { buildSuccessMessage(productId) }
        // The posted block reads the listener field when it runs, not when it is posted, because
        // the field is a var.
        BillingManager2.post {
            notifyBillingSuccess(listener, productId)
        }
        BillingManager2.post {
            notifyPurchaseInfo(listener, info)
        }
    }

    override fun onPurchaseFail(productId: String, error: IKSdkBillingErrorCode) {
        SdkLogger.logDebug("purchase") { buildFailMessage(error) }
        BillingManager2.post {
            notifyBillingFail(listener, productId, error)
        }
    }

    companion object {
        private fun notifyBillingSuccess(
            listener: IKBillingPurchaseListener?,
            productId: String
        ) {
            if (listener != null) {
                listener.onBillingSuccess()
            }
        }

        private fun notifyPurchaseInfo(
            listener: IKBillingPurchaseListener?,
            info: PurchaseInfo?
        ) {
            // No callback is delivered for the purchase info.
        }

        /**
         * The productId is taken but is not passed to onBillingFail; the listener receives only
         * the wrapped error code.
         */
        private fun notifyBillingFail(
            listener: IKBillingPurchaseListener?,
            productId: String,
            error: IKSdkBillingErrorCode
        ) {
            if (listener != null) {
                listener.onBillingFail(IKBillingError(error))
            }
        }

        /**
         * For productId "pro_1" this gives "handlePurchase onBillingSuccess_ productId=pro_1".
         */
        private fun buildSuccessMessage(productId: String): String {
            val id = productId
            val message = "handlePurchase onBillingSuccess_ productId=${id}"
            return message
        }

        /**
         * The code is put into the text through its toString.
         */
        private fun buildFailMessage(error: IKSdkBillingErrorCode): String {
            val code = error
            return "handlePurchase onBillingFail_ $code"
        }
    }
}
