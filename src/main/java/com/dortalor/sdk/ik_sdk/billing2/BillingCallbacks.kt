package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.listener.pub.IKBillingListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BillingCallbacks(private val manager: BillingManager2) : IKBillingListener {

    override fun onBillingSuccess() {
        Analytics.track("whenProductPurchased") { "onBillingSuccess" }
        manager.scope.launch(SupervisorJob()) { BillingSuccessCoroutine(manager).logBillingSuccessSend() }
    }

    override fun onBillingFail() {
        Analytics.track("whenProductPurchased") { "onBillingFail" }
        manager.scope.launch(SupervisorJob()) { BillingFailCoroutine(manager).logBillingFailSend() }
    }
}
