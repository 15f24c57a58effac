/*
 * Sends a product id, its purchase and the shared changed flag to Analytics.reportPurchase. The
 * flag is read when run executes, so later changes to it are seen.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import kotlin.jvm.internal.Ref

internal class PurchaseReportTask(
    private val manager: BillingManager2,
    private val productId: String,
    private val purchase: PurchaseInfo,
    private val changedFlag: Ref.BooleanRef
) {
    fun run() {
        Analytics.reportPurchase(productId, purchase, changedFlag.element)
    }
}
