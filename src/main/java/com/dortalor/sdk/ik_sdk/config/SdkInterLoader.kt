/*
 * Parses the sdk_data_inter entry of a JSON payload into an IKSdkInterDto and logs whether one was
 * built. It then saves the dto with InterSaver on the IO dispatcher when an ad repository exists.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkInterDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.InterSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SdkInterLoader(private val payload: JSONObject?) {

    private companion object {
        fun describeInter(dto: IKSdkInterDto?): String =
            "sdkInter=${(dto != null).fillLabel()}"
    }

    suspend fun load(): Result<Unit> = runCatching {
        val sdkDataInterStr = payload?.getString("sdk_data_inter")
        val sdkInter = SDKDataHolder.getObjectSdk(sdkDataInterStr, IKSdkInterDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeInter(sdkInter) }
        // A null dto or a missing ad repository skips the save, and load still returns success.
        if (sdkInter != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO) { InterSaver(sdkInter).save() }
        }
    }
}
