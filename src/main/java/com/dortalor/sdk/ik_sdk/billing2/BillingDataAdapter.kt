/*
 * Bridges BillingDataListener events to an optional IKBillingHandlerListener. Each override wraps
 * its work in poster.post, and the posted block calls a companion helper that forwards the event
 * to the listener, so the listener is reached from whatever runs the posted block rather than from
 * the caller's stack. A null listener turns every event into a no-op.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingHandlerListener
import com.dortalor.sdk.ik_sdk.adevents.BillingDataListener

internal class BillingDataAdapter(
    private var listener: IKBillingHandlerListener?,
) : BillingDataListener {
    override fun onProductPurchased(
        productId: String,
        info: PurchaseInfo?,
    ) {
        // The lambda reads the listener property when it runs, not when it is posted, so the value
        // held at run time is the one notified.
        poster.post {
            notifyProductPurchased(
                listener,
                productId,
                info,
            )
        }
    }

    override fun onBillingDataSave(saved: Boolean) {
        poster.post {
            notifyBillingDataSave(listener, saved)
        }
    }

    override fun onBillingInitialized() {
        poster.post {
            notifyBillingInitialized(listener)
        }
    }

    override fun onPurchaseHistoryRestored() {
        poster.post {
            notifyHistoryRestored(listener)
        }
    }

    override fun onBillingError(error: IKSdkBillingErrorCode, e: Throwable?) {
        poster.post { notifyBillingError(listener, error) }
    }

    /**
     * The helpers receive the listener as an argument and hold no state; each one guards it with a
     * safe call.
     */
    private companion object {
        fun notifyHistoryRestored(listener: IKBillingHandlerListener?) {
            listener?.onPurchaseHistoryRestored()
        }

        fun notifyProductPurchased(
            listener: IKBillingHandlerListener?,
            productId: String,
            info: PurchaseInfo?,
        ) {
            info?.purchaseData?.orderId
            listener?.onProductPurchased()
        }

        fun notifyBillingError(listener: IKBillingHandlerListener?, code: IKSdkBillingErrorCode) {
            IKBillingError(code)
            listener?.onBillingError()
        }

        fun notifyBillingInitialized(listener: IKBillingHandlerListener?) {
            listener?.onBillingInitialized()
        }

        fun notifyBillingDataSave(listener: IKBillingHandlerListener?, saved: Boolean) {
            listener?.onBillingDataSave()
        }
    }
}
