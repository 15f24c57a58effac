/*
 * Parses the HP5 entry of a remote config JSON, logs whether it has data, and saves non-empty data
 * through Hp5ConfigSaver on the IO dispatcher once RemoteConfigManager.adRepository is set.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkHp5Dto
import com.dortalor.sdk.ik_sdk.storage.Hp5ConfigSaver
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal fun IKSdkHp5Dto?.describeHp5(): String {
    val has = !this?.data.isNullOrEmpty()
    return "configHp5=${has.fillLabel()}"
}

/**
 * Lấy DTO HP5 từ remote config, lưu qua [Hp5ConfigSaver] khi đủ điều kiện.
 * Ghi log alt `getDefaultXml` kèm nhãn `configHp5`.
 */
internal suspend fun loadHp5Config(config: JSONObject?): Result<Unit> {
    return runCatching {
        // getString throws when the key is absent, and runCatching turns that into a failed Result
        // instead of propagating it.
        val hp5Response = SDKDataHolder.getObjectSdk(config?.getString("prod_data_hp5"), IKSdkHp5Dto::class.java)
        SdkLogger.logDebug("getDefaultXml") { hp5Response.describeHp5() }
        val is_data = !hp5Response?.data.isNullOrEmpty()
        if (is_data && hp5Response != null && RemoteConfigManager.adRepository.value != null) {
            // The saver receives the IO coroutine scope that withContext creates.
            withContext(Dispatchers.IO) { Hp5ConfigSaver(this, hp5Response).save() }
        }
    }
}
