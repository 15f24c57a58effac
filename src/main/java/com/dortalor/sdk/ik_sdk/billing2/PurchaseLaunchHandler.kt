/*
 * Reacts to the end of a purchase launch by starting a coroutine in the given scope that calls
 * BillingManager.handlePurchaseResult for the stored product and callback. Success runs it through
 * ProcessSubscriptionCoroutine and error through ProcessPurchaseCoroutine; both end in the same
 * call.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PurchaseLaunchHandler(
    private val scope: CoroutineScope,
    private val repository: BillingManager,
    private val productId: String,
    private val callback: PurchaseResultListener?,
) : PurchaseCallback {

    override fun onPurchaseSuccess(info: PurchaseInfo?) {
        // The fresh SupervisorJob becomes the launched coroutine's parent in place of the scope's
        // job, so a failure here does not cancel the scope and cancelling the scope does not stop
        // this work.
        scope.launch(SupervisorJob()) {
            ProcessSubscriptionCoroutine(repository, productId, callback).run()
        }
    }

    override fun onPurchaseError(errorCode: IKSdkBillingErrorCode) {
        scope.launch(SupervisorJob()) {
            // The error code is not passed on; handlePurchaseResult gets only productId and
            // callback.
            ProcessPurchaseCoroutine(repository, productId, callback).run()
        }
    }
}
