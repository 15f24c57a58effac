/*
 * Parses the sdk_data_nt_fs entry of an optional JSON object into a native full-screen DTO and
 * logs whether one was found. It saves the DTO on the IO dispatcher only when both the DTO and the
 * ad repository value exist. Errors end up in the returned Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeFullScreenDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.NativeFullScreenSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class NativeFullScreenDataLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // A null json gives null data, but a missing key makes getString throw, which turns the
        // whole load into a failure.
        val data = json?.getString("sdk_data_nt_fs")
        val dto = SDKDataHolder.getObjectSdk(data, IKSdkNativeFullScreenDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeNativeFullScreen(dto) }
        dto?.let { d ->
            RemoteConfigManager.adRepository.value?.let {
                withContext(Dispatchers.IO) { NativeFullScreenSaver(d).save() }
            }
        }
    }

    companion object {
        private fun describeNativeFullScreen(dto: IKSdkNativeFullScreenDto?) =
            "sdkNativeFs=${(dto != null).fillLabel()}"
    }
}
