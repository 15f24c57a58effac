/*
 * Turns purchase outcomes into IKBillingPurchaseListener callbacks, each queued through
 * BillingManager2.post. Because the constructor argument is not stored, callbacks reach a listener
 * only if this field is set after construction.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener

class PurchaseCallback2 : PurchaseResultListener {

    // The argument is not kept; the listener field stays null unless assigned later.
    constructor(listener: IKBillingPurchaseListener?)
    /**
     * Every notification reads this field when it is sent, so a value set later still receives the
     * callbacks.
     */
    var listener: IKBillingPurchaseListener? = null

    /**
     * A success queues two posts in this order, and the listener's onBillingSuccess is in the
     * first.
     */
    override fun onPurchaseSuccess(purchase: PurchaseInfo?, productId: String) {
        notifySuccess(listener, productId)
        notifyPurchase(listener, purchase)
    }

    /**
     * The productId is not passed to the listener; only the error code reaches it.
     */
    override fun onPurchaseFail(productId: String, error: IKSdkBillingErrorCode) {
        notifyFailure(listener, productId, error)
    }

    private fun notifySuccess(listener: IKBillingPurchaseListener?, productId: String) {
        BillingManager2.post({ listener?.onBillingSuccess() })
    }

    private fun notifyFailure(
        listener: IKBillingPurchaseListener?,
        productId: String,
        error: IKSdkBillingErrorCode
    ) {
        BillingManager2.post({
            listener?.let {
                // The SDK error code is wrapped in IKBillingError, the type the public listener
                // receives.
                it.onBillingFail(IKBillingError(error))
            }
        })
    }

    private fun notifyPurchase(listener: IKBillingPurchaseListener?, purchase: PurchaseInfo?) {
        BillingManager2.post({ })
    }
}
