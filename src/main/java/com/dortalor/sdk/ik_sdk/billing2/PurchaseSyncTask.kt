package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker

/** The first sync after the billing connected: PremiumChecker rechecks what the user owns. */
internal class PurchaseSyncTask(private val manager: BillingManager) {
    suspend operator fun invoke() {
        PremiumChecker.refresh()
        manager.initialized = true
    }
}
