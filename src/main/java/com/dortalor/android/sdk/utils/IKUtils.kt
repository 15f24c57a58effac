package com.dortalor.android.sdk.utils

import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import java.util.UUID

object IKUtils {
    private const val USER_ID_KEY = "ik_sdk_user_id"

    /** Whether the device is online, as the SDK's network monitor last saw it. */
    @JvmStatic
    fun isConnectionAvailable(): Boolean = NetworkMonitor.isConnected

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
}
