/*
 * Returns the ISO country code of the current mobile network from TelephonyManager, or null after
 * printing the stack trace when the lookup throws.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import android.telephony.TelephonyManager

internal class NetworkCountryLoader(
    private val context: Context,
) {
    fun load(): String? {
        return try {
            // A null service makes this cast throw, and the catch turns that into null.
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager.networkCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
