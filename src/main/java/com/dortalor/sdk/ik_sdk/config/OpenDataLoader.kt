/*
 * Parses the sdk_data_open entry of an optional JSON object into an open-ad DTO and logs whether
 * one was found. It saves the DTO on the IO dispatcher only when both the DTO and the ad
 * repository value exist.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkOpenDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.OpenSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class OpenDataLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // A missing key throws inside runCatching and fails the load, while a null json only
        // yields null data.
        val data = json?.getString("sdk_data_open")
        val dto = SDKDataHolder.getObjectSdk(data, IKSdkOpenDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeOpen(dto) }
        dto?.let { d ->
            RemoteConfigManager.adRepository.value?.let {
                withContext(Dispatchers.IO) { OpenSaver(d).save() }
            }
        }
    }

    companion object {
        private fun describeOpen(dto: IKSdkOpenDto?) =
            "sdkOpen=${(dto != null).fillLabel()}"
    }
}
