/*
 * Parses the prod_data_widget remote config string into an IKSdkProdWidgetDto and stores it
 * through ProdWidgetSaver; any thrown exception becomes a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDto
import com.dortalor.sdk.ik_sdk.storage.ProdWidgetSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProdWidgetLoader2 {

    suspend fun load(): Result<Unit> = runCatching {
        val prodDataWidgetStr = RemoteConfigManager.remoteConfig.value?.getString("prod_data_widget")
        val dtoProdWidget = SDKDataHolder.getObject(prodDataWidgetStr, IKSdkProdWidgetDto::class.java)
        // With empty data or no ad repository, nothing is saved and load still returns a
        // successful Result.
        if (!dtoProdWidget?.data.isNullOrEmpty() && dtoProdWidget != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO, ProdWidgetSaver(dtoProdWidget))
        }
    }
}
