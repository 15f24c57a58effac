package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/**
 * Logs the successful billing and notifies the billing data listener, ignoring any error.
 */
internal suspend fun logBillingSuccess(helper: BillingManager2) {
    // Exceptions from logging or the listener are swallowed here. If logging throws, the listener
    // is never told.
    runCatching {
        SdkLogger.logSdk("whenProductPurchased") { logBillingSuccessSend() }
        BillingManager.billingDataListener?.onBillingDataSave(true)
    }
}

internal fun logBillingSuccessSend(): String = "onBillingSuccess send"
