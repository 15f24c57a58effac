/*
 * Wraps one call to BillingManager2.checkIap as a suspend step, passing the optional listener and
 * the skipHistory flag through unchanged.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.listener.pub.IKBillingListener

internal class NotifyBillingCoroutine(
    private val billing: BillingManager2,
    private val info: IKBillingListener?,
    private val skipHistory: Boolean,
) {

    suspend fun run() {
        billing.checkIap(info, skipHistory)
    }
}
