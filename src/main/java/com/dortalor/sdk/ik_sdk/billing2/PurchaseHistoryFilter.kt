/*
 * Finds which configured products match billing records whose end date has passed. Each record's
 * endDate is parsed with the given format, and for an ended record every in-app and subscription
 * id is checked against the order id of the purchase cached under it in billingManager's caches;
 * each match is appended to the caller's result list, and that same list is returned.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.meltato.android.sdk.model.dto.UserBillingDetail
import java.text.SimpleDateFormat
import java.util.Date

internal class PurchaseHistoryFilter(
    private val details: List<UserBillingDetail>,
    private val result: MutableList<SdkIapPackageDto>,
    private val format: SimpleDateFormat,
    private val inAppIds: List<String>,
    private val subIds: List<String>,
    private val analytics: BillingManager2,
) {
    suspend fun run(): MutableList<SdkIapPackageDto> {
        for (detail in details) {
            try {
                val end = format.parse(detail.endDate)
                // after() is false when the end equals the current instant, so a record ending
                // exactly now counts as ended.
                if (end != null && !end.after(Date())) {
                    for (id in inAppIds) {
                        val manager = analytics.billingManager
                        val info = if (manager != null) manager.inAppCache.getPurchase(id) else null
                        val orderId = info?.purchaseData?.orderId
                        if (orderId == detail.orderId) {
                            // Matches are not deduplicated: an id matched by two records is
                            // appended twice.
                            result += SdkIapPackageDto(productId = id, productType = "inapp")
                        }
                    }
                    for (id in subIds) {
                        val manager = analytics.billingManager
                        val info = if (manager != null) manager.subsCache.getPurchase(id) else null
                        val orderId = info?.purchaseData?.orderId
                        if (orderId == detail.orderId) {
                            result += SdkIapPackageDto(productId = id, productType = "subscription")
                        }
                    }
                }
            } catch (e: Exception) {
                // A failing entry is skipped and the next one is checked.
            }
        }
        return result
    }
}
