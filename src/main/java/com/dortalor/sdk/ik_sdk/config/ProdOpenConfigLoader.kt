/*
 * Parses the prod_data_open string of the given JSON into an IKSdkProdOpenDto via SDKDataHolder
 * and logs whether its data is filled. If the data is non-empty and the ad repository is present,
 * it stores the config with OpenConfigSaver on the IO dispatcher. runCatching wraps every step, so
 * callers get a Result rather than an exception.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.storage.OpenConfigSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class ProdOpenConfigLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // A missing prod_data_open key makes getString throw, and the Result is then a failure;
        // with no json at all, raw is just null.
        val raw = json?.getString("prod_data_open")
        val config = SDKDataHolder.getObjectSdk(raw, IKSdkProdOpenDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { Companion.describeOpenConfig(config) }
        // Empty or absent data skips the save silently and still yields a successful Result.
        if (!config?.data.isNullOrEmpty() && config != null) {
            // Only persisted when the repository is available
            if (RemoteConfigManager.adRepository.value != null)
                withContext(Dispatchers.IO) {
                    OpenConfigSaver(this, config).save()
                }
        }
    }

    companion object {
        fun describeOpenConfig(config: IKSdkProdOpenDto?): String {
            return "configOpen=" + (!config?.data.isNullOrEmpty()).fillLabel()
        }
    }
}
