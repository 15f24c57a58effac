package com.dortalor.android.sdk.utils

import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor

object IKUtils {
    /** Whether the device is online, as the SDK's network monitor last saw it. */
    @JvmStatic
    fun isConnectionAvailable(): Boolean = NetworkMonitor.isConnected

    /** Whether the user owns the product (Play's purchases; false when they can't be read). */
    suspend fun isProductIAPAsync(dto: SdkIapPackageDto): Boolean = isProductIAPAsync(listOf(dto))

    /** Whether the user owns any of the products. */
    suspend fun isProductIAPAsync(list: List<SdkIapPackageDto>): Boolean {
        val owned = BillingManager.queryOwnedProductIds() ?: return false
        return list.any { it.productId in owned }
    }
}
