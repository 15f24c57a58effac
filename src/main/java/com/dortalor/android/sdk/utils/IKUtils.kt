package com.dortalor.android.sdk.utils

import android.app.NotificationManager
import android.content.Context
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import java.util.Locale
import java.util.UUID

object IKUtils {
    private const val USER_ID_KEY = "ik_sdk_user_id"

    /** Whether the device is online, as the SDK's network monitor last saw it. */
    @JvmStatic
    fun isConnectionAvailable(): Boolean = NetworkMonitor.isConnected

    /** Whether the device is set up for China (its locale's country). */
    @JvmStatic
    fun isChineseDevice(): Boolean = Locale.getDefault().country.equals("CN", ignoreCase = true)

    /** Whether the app may post notifications (the user has not turned them off; on Android 13+ the permission). */
    @JvmStatic
    fun isNotificationPermissionGranted(context: Context): Boolean =
        context.getSystemService(NotificationManager::class.java)?.areNotificationsEnabled() ?: false

    /** The SDK's id of this install: made once and kept in the billing prefs (before they open, one for this run). */
    @JvmStatic
    @Synchronized
    fun getUserId(): String {
        BillingPrefs.prefs?.getString(USER_ID_KEY, null)?.let { return it }
        val id = runId ?: UUID.randomUUID().toString().also { runId = it }
        BillingPrefs.putString(USER_ID_KEY, id)
        return id
    }

    private var runId: String? = null

    /** Whether the user owns the product (Play's purchases; false when they can't be read). */
    suspend fun isProductIAPAsync(dto: SdkIapPackageDto): Boolean = isProductIAPAsync(listOf(dto))

    /** Whether the user owns any of the products. */
    suspend fun isProductIAPAsync(list: List<SdkIapPackageDto>): Boolean {
        val owned = BillingManager.queryOwnedProductIds() ?: return false
        return list.any { it.productId in owned }
    }
}
