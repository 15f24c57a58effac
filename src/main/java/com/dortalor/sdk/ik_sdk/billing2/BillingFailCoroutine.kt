package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Logs the failed billing and notifies the billing data listener, ignoring any error.
 */
internal suspend fun logBillingFail(helper: BillingManager2) {
    // Exceptions from logging or the listener are swallowed here. If logging throws, the listener
    // is never told.
    runCatching {
        SdkLogger.logSdk("whenProductPurchased") { logBillingFailSend() }
        BillingManager.billingDataListener?.onBillingDataSave(false)
    }
}

internal fun logBillingFailSend(): String = "onBillingFail send"
