package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import kotlinx.coroutines.launch

/** Told by BillingManager.queryInApp whether Play's list of purchases came in (and went into the cache). */
class RestoreCallback(
    private val manager: BillingManager,
    private val onSuccess: () -> Unit,
    private val onFailure: () -> Unit,
) {
    fun onRestored() = onSuccess()

    fun onRestoreFailed() = onFailure()
}

/** The owned purchases were read back: the app hears that the history is restored. */
internal class RestoredPurchasesBlock(private val manager: BillingManager) : () -> Unit {
    override fun invoke() {
        manager.scope.launch { RestoreNotifyCoroutine().invoke(this) }
    }
}

/** Play's list of purchases could not be had: the app hears the billing is disconnected. */
internal class RestoreFailedBlock(private val manager: BillingManager) : () -> Unit {
    override fun invoke() {
        manager.reportError(IKSdkBillingErrorCode.BILLING_SERVICE_DISCONNECTED, null)
    }
}

/** The in-app purchases came in: the purchase waiting on them goes on. */
internal class PurchaseSuccessCallback(private val manager: BillingManager, private val handler: PurchaseCallback) : () -> Unit {
    override fun invoke() = handler.onPurchaseSuccess(null)
}

/** The in-app purchases could not be had: the purchase waiting on them hears so. */
internal class PurchaseFailCallback(private val manager: BillingManager, private val handler: PurchaseCallback) : () -> Unit {
    override fun invoke() = handler.onPurchaseError(IKSdkBillingErrorCode.BILLING_SERVICE_DISCONNECTED)
}
