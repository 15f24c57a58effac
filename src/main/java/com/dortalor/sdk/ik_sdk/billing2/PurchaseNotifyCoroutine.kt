/*
 * Runs BillingManager2.checkIap as one suspend step with the held listener and isInit as its two
 * arguments, the same call NotifyBillingCoroutine makes.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.listener.pub.IKBillingListener

internal class PurchaseNotifyCoroutine(
    private val billing: BillingManager2,
    private val info: PurchaseInfo?,
    private val listener: IKBillingListener?,
    private val isInit: Boolean,
) {

    suspend fun run() {
        billing.checkIap(listener, isInit)
    }
}
