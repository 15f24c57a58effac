/*
 * Picks the inter config from a remote config JSON. It prefers a variant keyed by the stored user
 * property type and falls back to the generic key. Each parsed DTO is logged, and non-empty data
 * goes to AdConfigRepository.runOnIoDispatcher only while RemoteConfigManager.adRepository is set.
 * Failures are swallowed because the outer Result is discarded.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDto
import com.dortalor.sdk.ik_sdk.io.SdkPrefs
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import org.json.JSONObject

internal fun String.describeInterWithKey(dto: IKSdkProdInterDto?): String {
    val has = !dto?.data.isNullOrEmpty()
    return "configInter and _$this =${has.fillLabel()}"
}

internal fun IKSdkProdInterDto?.describeInter(): String {
    val has = !this?.data.isNullOrEmpty()
    return "configInter=${has.fillLabel()}"
}

/**
 * Parse inter config variants and save when remote data exists.
 * Ghi log `getDefaultXml` kèm nhãn `configInter` trong mọi nhánh.
 */
internal suspend fun loadInterConfig(config: JSONObject?) {
    runCatching {
        val typeUser = SdkPrefs.getUserPropertyType()
        if (typeUser.isNotBlank()) {
            // For a type "a" the key is "prod_data_inter_a". A missing key throws here, outside
            // the inner runCatching, so the generic fallback is skipped as well.
            val prodInterType = config?.getString("prod_data_inter_$typeUser")
            val prodInterTypeResponse =
                runCatching { SDKDataHolder.getObjectSdk(prodInterType, IKSdkProdInterDto::class.java) }.getOrNull()
            SdkLogger.logDebug("getDefaultXml") {
                typeUser.describeInterWithKey(prodInterTypeResponse)
            }
            if (prodInterTypeResponse != null && !prodInterTypeResponse.data.isNullOrEmpty()) {
                if (RemoteConfigManager.adRepository.value != null) {
                    AdConfigRepository.runOnIoDispatcher(prodInterTypeResponse)
                }
                // This is a non-local return from the inline runCatching. When variant data is
                // present, the generic key is never read, even if adRepository is null.
                return
            }
        }

        val prodInter = config?.getString("prod_data_inter")
        val prodInterResponse = SDKDataHolder.getObjectSdk(prodInter, IKSdkProdInterDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { prodInterResponse.describeInter() }
        if (!prodInterResponse?.data.isNullOrEmpty() && prodInterResponse != null && RemoteConfigManager.adRepository.value != null) {
            AdConfigRepository.runOnIoDispatcher(prodInterResponse)
        }
    }
}
