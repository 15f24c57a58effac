/*
 * Parses the sdk_data_native entry of a JSON payload into an IKSdkNativeDto and logs whether one
 * was built. It then persists the dto through NativeSaver on the IO dispatcher once an ad
 * repository exists.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkNativeDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.NativeSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SdkNativeLoader(private val payload: JSONObject?) {

    private companion object {
        fun describeNative(dto: IKSdkNativeDto?): String =
            "sdkNative=${(dto != null).fillLabel()}"
    }

    suspend fun load(): Result<Unit> = runCatching {
        val sdkDataNativeStr = payload?.getString("sdk_data_native")
        val sdkNative = SDKDataHolder.getObjectSdk(sdkDataNativeStr, IKSdkNativeDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeNative(sdkNative) }
        if (sdkNative != null && RemoteConfigManager.adRepository.value != null) {
            // The save runs inside withContext, so load suspends until it completes. Any exception
            // it throws is caught by runCatching as a failure.
            withContext(Dispatchers.IO) { NativeSaver(sdkNative).save() }
        }
    }
}
