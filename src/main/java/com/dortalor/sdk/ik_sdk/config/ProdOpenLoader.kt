/*
 * Parses the prod_data_open remote config string into an IKSdkProdOpenDto and stores it through
 * OpenConfigSaver; any thrown exception becomes a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDto
import com.dortalor.sdk.ik_sdk.storage.OpenConfigSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProdOpenLoader {

    suspend fun load(): Result<Unit> = runCatching {
        val prodDataOpenStr = RemoteConfigManager.remoteConfig.value?.getString("prod_data_open")
        val dtoProdOpen = SDKDataHolder.getObject(prodDataOpenStr, IKSdkProdOpenDto::class.java)
        // Saving needs non-empty data and an ad repository. A null dto already fails the data
        // check, and the explicit null check smart-casts the dto for the saver.
        if (!dtoProdOpen?.data.isNullOrEmpty() && dtoProdOpen != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO, OpenConfigSaver(dtoProdOpen))
        }
    }
}
