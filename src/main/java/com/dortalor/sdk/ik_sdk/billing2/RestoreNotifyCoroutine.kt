/*
 * Tells BillingManager.billingDataListener, when one is set, that purchase history was restored,
 * and swallows anything the listener throws.
 */
package com.dortalor.sdk.ik_sdk.billing2

import kotlinx.coroutines.CoroutineScope

internal class RestoreNotifyCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            var restoreListener = BillingManager.billingDataListener
            restoreListener?.onPurchaseHistoryRestored()
        } catch (e: Throwable) {
        }
    }
}
