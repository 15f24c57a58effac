/*
 * Translates the SDK's internal BillingDataListener callbacks into calls on the public
 * IKNewBillingHandlerListener. Each override hands a lambda to BillingManager2.post rather than
 * calling the listener directly, and the adapter holds no state beyond the wrapped listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKNewBillingHandlerListener
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.sdk.ik_sdk.adevents.BillingDataListener

/**
 * Relays billing events to the public IKNewBillingHandlerListener. Every call goes through
 * BillingManager2.post, so the listener runs on the main thread.
 */
internal class NewBillingHandlerAdapter(
    private val listener: IKNewBillingHandlerListener
) : BillingDataListener {
    override fun onProductPurchased(
        productId: String,
        purchaseInfo: PurchaseInfo?
    ) {
        val adEventListener = BillingManager2
        adEventListener.post {
            // Both IDs are read through safe calls, so a null purchaseInfo or purchaseData
            // forwards null orderId and token while productId is still passed.
            val orderId = purchaseInfo?.purchaseData?.orderId
            val token = purchaseInfo?.purchaseData?.purchaseToken
            listener.onProductPurchased(productId, orderId, token)
        }
    }

    override fun onBillingError(
        errorCode: IKSdkBillingErrorCode,
        purchase: Throwable?
    ) {
        val adEventListener = BillingManager2
        adEventListener.post {
            // Only the error code reaches the public listener; the Throwable parameter is not
            // forwarded.
            listener.onBillingError(IKBillingError(errorCode))
        }
    }

    override fun onBillingDataSave(success: Boolean) {
        val adEventListener = BillingManager2
        adEventListener.post {
            // The success flag is not passed on, so the public listener gets the same call whether
            // the save succeeded or not.
            listener.onBillingDataSave()
        }
    }

    override fun onBillingInitialized() {
        val adEventListener = BillingManager2
        adEventListener.post {
            listener.onBillingInitialized()
        }
    }

    override fun onPurchaseHistoryRestored() {
        val adEventListener = BillingManager2
        adEventListener.post {
            listener.onPurchaseHistoryRestored()
        }
    }
}
