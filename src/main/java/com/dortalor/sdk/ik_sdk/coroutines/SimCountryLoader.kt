/*
 * Reads the SIM's country code through TelephonyManager, or null if the lookup throws;
 * RegionCodeResolver ranks this source first and skips blank results.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import android.telephony.TelephonyManager

internal class SimCountryLoader(private val context: Context) {
    fun load(): String? {
        return try {
            val telephonyManager = context.getSystemService("phone") as TelephonyManager
            telephonyManager.simCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
