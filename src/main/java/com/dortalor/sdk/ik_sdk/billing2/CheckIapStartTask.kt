/*
 * Starts an IAP check by giving the manager a new BillingCallbacks bound to that same manager,
 * with false as the second argument.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

class CheckIapStartTask(private val manager: BillingManager2) {

    suspend fun start() {
        SdkLogger.logSdk("whenProductPurchased") { "checkIAPSuspend start run" }
        manager.checkIap(BillingCallbacks(manager), false)
    }
}
