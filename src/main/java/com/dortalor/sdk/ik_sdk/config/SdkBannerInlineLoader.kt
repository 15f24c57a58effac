/*
 * Parses the sdk_data_banner_inline entry of a JSON payload into an IKSdkBannerInlineDto and logs
 * whether parsing produced an object. It then saves the dto through BannerInlineSaver on the IO
 * dispatcher when an ad repository exists.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerInlineDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.BannerInlineSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SdkBannerInlineLoader(private val payload: JSONObject?) {

    private companion object {
        fun describeBannerInline(dto: IKSdkBannerInlineDto?): String =
            "sdkBannerInline=${(dto != null).fillLabel()}"
    }

    suspend fun load(): Result<Unit> = runCatching {
        // getString throws when the key is missing, and runCatching turns that into a failed
        // Result. A null payload instead yields a null string.
        val sdkDataBannerInlineStr = payload?.getString("sdk_data_banner_inline")
        val sdkBannerInline = SDKDataHolder.getObjectSdk(sdkDataBannerInlineStr, IKSdkBannerInlineDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeBannerInline(sdkBannerInline) }
        if (sdkBannerInline != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO) { BannerInlineSaver(sdkBannerInline).save() }
        }
    }
}
