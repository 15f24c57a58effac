package com.dortalor.sdk.ik_sdk.billing2

class CheckIapStartTask(private val manager: BillingManager2) {

    suspend fun start() {
        Analytics.track("whenProductPurchased") { "checkIAPSuspend start run" }
        manager.checkIap(BillingCallbacks(manager), false)
    }
}
