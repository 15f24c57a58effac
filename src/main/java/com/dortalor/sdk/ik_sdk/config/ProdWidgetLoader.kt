package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.sdk.ik_sdk.storage.ProdWidgetSaver
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the prod widget config from the given JSON and saves it when it has data
 * and the DAO is available.
 */
internal class ProdWidgetLoader(private val json: JSONObject?) {

    /**
     * A missing key makes getString throw. The failure comes back as a failed Result instead of an
     * exception.
     */
    suspend fun load() = runCatching {
        val dto = SDKDataHolder.getObjectSdk(
            json?.getString("prod_data_widget"),
            IKSdkProdWidgetDto::class.java
        )
        SdkLogger.logDebug("getDefaultXml") { describeWidget(dto) }
        // Saves only when the widget data is non-empty and the repository is open. Otherwise
        // nothing is stored.
        if (!dto?.data.isNullOrEmpty()) dto?.let {
            RemoteConfigManager.adRepository.value?.let {
                withContext(Dispatchers.IO) {
                    ProdWidgetSaver(dto).save(this)
                }
            }
        }
    }

    companion object {
        fun describeWidget(dto: IKSdkProdWidgetDto?): String =
            "configWidget=${(!dto?.data.isNullOrEmpty()).fillLabel()}"
    }
}
