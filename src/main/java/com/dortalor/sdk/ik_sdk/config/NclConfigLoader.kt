/*
 * Reads the sdk_data_ncl string from the given JSON and parses it into an IKSdkCustomNCLDto
 * through SDKDataHolder. It then logs whether its data is filled. It saves the config with
 * NclConfigSaver on the IO dispatcher only when that data is non-empty and the ad repository is
 * set. Any exception is caught by runCatching and returned as a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.storage.NclConfigSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class NclConfigLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // getString throws JSONException when the key is missing, which ends the load as a
        // failure; a null json gives a null raw string instead.
        val raw = json?.getString("sdk_data_ncl")
        val config = SDKDataHolder.getObjectSdk(raw, IKSdkCustomNCLDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { Companion.describeNclConfig(config) }
        // A null config, or one whose data is null or empty, is neither saved nor reported as an
        // error.
        if (!config?.data.isNullOrEmpty() && config != null) {
            // Only persisted when the repository is available
            if (RemoteConfigManager.adRepository.value != null)
                withContext(Dispatchers.IO) {
                    NclConfigSaver(this, config).save()
                }
        }
    }

    companion object {
        fun describeNclConfig(config: IKSdkCustomNCLDto?): String {
            return "configNCL=" + (!config?.data.isNullOrEmpty()).fillLabel()
        }
    }
}
