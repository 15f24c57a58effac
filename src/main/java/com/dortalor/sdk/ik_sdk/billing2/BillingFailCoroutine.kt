package com.dortalor.sdk.ik_sdk.billing2

/**
 * Logs the failed billing and notifies the billing data listener, ignoring any error.
 */
internal suspend fun logBillingFail(helper: BillingManager2) {
    // Exceptions from logging or the listener are swallowed here. If logging throws, the listener
    // is never told.
    runCatching {
        Analytics.logEvent("whenProductPurchased") { logBillingFailSend() }
        helper.billingDataListener?.onBillingDataSave(false)
    }
}

internal fun logBillingFailSend(): String = "onBillingFail send"
