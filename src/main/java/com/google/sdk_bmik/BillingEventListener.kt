/*
 * Relays the billing processor's four callbacks to BillingHelper's app listener, each as a
 * coroutine launched in the helper's UI scope.
 */
package com.google.sdk_bmik

import com.meltato.android.sdk.billing.BillingHelper
import com.meltato.android.sdk.billing.BillingProcessor
import com.meltato.android.sdk.billing.dto.PurchaseInfo
import kotlinx.coroutines.launch

/** BillingHelper's handler of the processor's events: hands each one to the app's listener (mListener) on the main thread. */
class BillingEventListener(private val helper: BillingHelper) : BillingProcessor.IBillingHandler {
    /**
     * mListener is read when the coroutine runs, not when the event arrives. A listener cleared in
     * between gets nothing, and a null listener is skipped without error.
     */
    override fun onProductPurchased(productId: String, info: PurchaseInfo?) {
        helper.mBillingUiScope.launch { helper.mListener?.onProductPurchased(productId, info) }
    }

    override fun onPurchaseHistoryRestored() {
        helper.mBillingUiScope.launch { helper.mListener?.onPurchaseHistoryRestored() }
    }

    override fun onBillingError(errorCode: Int, error: Throwable?) {
        helper.mBillingUiScope.launch { helper.mListener?.onBillingError(errorCode, error) }
    }

    override fun onBillingInitialized() {
        helper.mBillingUiScope.launch { helper.mListener?.onBillingInitialized() }
    }
}
