/*
 * Wraps the data file: the two suspend methods run their reads and writes on the IO dispatcher,
 * while the float and flag helpers run on the caller's thread.
 */
package com.dortalor.sdk.ik_sdk.io

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SdkPrefs {

    suspend fun putStringAsync(key: String, value: String) {
        withContext(Dispatchers.IO) {
            SetStringAsync(key, value)
        }
    }

    suspend fun getUserPropertyType(): String {
        return withContext(Dispatchers.IO) {
            GetStringAsync("iksdk_user_property_type")
        }
    }

    // == float values ==
    fun getFloat(key: String): Float {
        // 0 comes back for both an unset key and an unopened file, so the two cases look the same.
        return DataPrefs.prefs?.getFloat(key, 0f) ?: 0f
    }

    fun markAdRevenueSent() {
        DataPrefs.putBoolean("ad_revenue_sent_once", true)
    }
    
    fun setFloat(key: String, value: Float) {
        DataPrefs.putFloat(key, value)
    }
}
