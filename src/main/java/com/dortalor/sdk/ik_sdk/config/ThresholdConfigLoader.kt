/*
 * Validates the remote threshold config by parsing it and, when it parses, persists the raw JSON
 * string under the same key on the IO dispatcher.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAdjustRevenueThresholdConfig
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ThresholdConfigLoader {
    suspend fun load() = runCatching {
        val remote = RemoteConfigManager.remoteConfig
        val key = "prod_data_threshold_config"
        val json = remote?.getString(key)
        // A missing or blank value ends as a success with nothing stored.
        if (json.isNullOrBlank()) return@runCatching

        val model = SDKDataHolder.getObjectSdk(json, IKSdkAdjustRevenueThresholdConfig::class.java)
        if (model != null) {
            withContext(Dispatchers.IO) {
                SetStringAsync(key, json)
            }
        }
    }
}
