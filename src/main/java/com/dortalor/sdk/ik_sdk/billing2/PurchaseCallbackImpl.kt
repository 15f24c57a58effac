/*
 * Receives the outcome of a purchaseProduct call. On success or error alike, it calls
 * BillingManager2.purchase for the same activity and product with a null listener, then logs the
 * result under the "purchase" tag. The companion builds the log lines from the product id, the
 * buyMultipleTime flag and, for errors, the error code.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PurchaseCallbackImpl(
    private val activity: Activity,
    private val productId: String,
    listener: IKBillingPurchaseListener?,
    private val buyMultipleTime: Boolean,
) : PurchaseCallback {

    override fun onPurchaseSuccess(purchaseInfo: PurchaseInfo?) {
        BillingManager2.purchase(activity, productId, null)
        SdkLogger.logSdk("purchase") { purchaseSuccessLog(productId, buyMultipleTime) }
    }

    override fun onPurchaseError(error: IKSdkBillingErrorCode) {
        BillingManager2.purchase(activity, productId, null)
        SdkLogger.logSdk("purchase") { purchaseErrorLog(productId, buyMultipleTime, error) }
    }

    companion object {
        /**
         * For productId "p1" and true this yields "productId=p1, BuyMultipleTime=true
         * onPurchasesSuccess".
         */
        private fun purchaseSuccessLog(productId: String, buyMultipleTime: Boolean) =
            buildString {
                append("productId=$productId, ")
                append("BuyMultipleTime=$buyMultipleTime ")
                append("onPurchasesSuccess")
            }

        private fun purchaseErrorLog(
            productId: String,
            buyMultipleTime: Boolean,
            errorCode: IKSdkBillingErrorCode,
        ) = buildString {
            append("productId=$productId, ")
            append("BuyMultipleTime=$buyMultipleTime ")
            // The error code is appended through its string form.
            append("onPurchasesError $errorCode")
        }
    }
}
