/*
 * Holds one purchase so that a coroutine can later pass it to the callback's processPurchase.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo

class SavePurchaseJob(
    private val owner: PurchaseCallback,
    private val purchaseInfo: PurchaseInfo
) {
    suspend fun run() {
        owner.processPurchase(purchaseInfo)
    }
}
