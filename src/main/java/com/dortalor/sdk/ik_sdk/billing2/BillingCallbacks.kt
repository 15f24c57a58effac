/*
 * Turns billing-listener events into coroutine work. Each success or failure callback logs the
 * event, then launches a separate job on BillingManager's shared scope that runs the matching log
 * routine with the manager.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.listener.pub.IKBillingListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BillingCallbacks(private val manager: BillingManager2) : IKBillingListener {

    override fun onBillingSuccess() {
        SdkLogger.logSdk("whenProductPurchased") { "onBillingSuccess" }
        // A fresh SupervisorJob becomes this coroutine's parent in place of the scope's job, so
        // cancelling the scope does not cancel this work.
        BillingManager.scope.launch(SupervisorJob()) { logBillingSuccess(manager) }
    }

    override fun onBillingFail() {
        SdkLogger.logSdk("whenProductPurchased") { "onBillingFail" }
        BillingManager.scope.launch(SupervisorJob()) { logBillingFail(manager) }
    }
}
