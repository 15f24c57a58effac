/*
 * Handles the result of a billing client connection attempt for the manager. A good connection
 * resets the manager's retry delay, starts a purchase sync in the background if the manager is not
 * yet initialized, and tells the caller. A failed connection may start a limited reconnect, then
 * reports the error. A dropped connection reconnects only while the manager is not ready.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.listener.pub.IKBillingInitialListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BillingConnectionListener(
    private val manager: BillingManager,
    private val callback: IKBillingInitialListener?,
    private val retryCount: Ref.IntRef
) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            manager.retryDelay = 2000L
            if (!manager.initialized) {
                // The sync runs on the manager's scope with its own SupervisorJob, so a failure
                // there does not cancel sibling jobs in that scope.
                manager.scope.launch(SupervisorJob() + Dispatchers.Default) {
                    PurchaseSyncTask(manager)()
                }
            }
            callback?.onInitialized()
        } else {
            // retryCount is a Ref.IntRef passed in by the caller, so increments are visible to
            // whoever holds it; values 0 through 4 each start one reconnect, so at most five are
            // started per counter.
            if (retryCount.element < 5) {
                retryCount.element++
                manager.startConnection(callback)
            }
            // The error report and onInitError run on every failure, including one that has just
            // started a reconnect.
            manager.reportError(
                manager.errorCode(billingResult.responseCode),
                Exception(billingResult.debugMessage)
            )
            callback?.onInitError(
                IKBillingError(manager.errorCode(billingResult.responseCode))
            )
        }
    }

    override fun onBillingServiceDisconnected() {
        if (!manager.isReady()) {
            manager.startConnection(callback)
        }
    }
}
