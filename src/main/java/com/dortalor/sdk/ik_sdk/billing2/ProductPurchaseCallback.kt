/*
 * Adapts PurchaseCallback results to an IKBillingListener. Each outcome is tracked under
 * "reCheckIAP" and then forwarded through BillingManager2's shared poster, with notifyOnly passed
 * on unchanged.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingListener

class ProductPurchaseCallback(
    private val listener: IKBillingListener,
    private val notifyOnly: Boolean
) : PurchaseCallback {

    override fun onPurchaseSuccess(info: PurchaseInfo) {
        BillingManager2.poster.apply {
            Analytics.track("reCheckIAP") { "onPurchasesSuccess" }
            notifyPurchase(info, listener, notifyOnly)
        }
    }

    override fun onPurchaseError(error: IKSdkBillingErrorCode) {
        BillingManager2.poster.apply {
            Analytics.track("reCheckIAP") { "onPurchasesError $error" }
            // The error code appears only in the tracked message; the listener is notified without
            // it.
            notifyPurchaseError(listener, notifyOnly)
        }
    }
}
