/*
 * Reads the per-screen billing layout from the remote config entry sdk_iap_config, which holds a
 * JSON list of screen entries, and returns the product items for one screen.
 */
package com.meltato.android.sdk.billing

import com.meltato.android.sdk.SDKBaseController
import com.meltato.android.sdk.billing.dto.IKSdkBillingDataDto
import com.meltato.android.sdk.billing.dto.IKSdkBillingDto
import com.meltato.android.sdk.core.SDKDataHolder
import com.meltato.android.sdk.model.dto.SdkRemoteConfigDto
import com.google.gson.reflect.TypeToken

object IKSdkBillingController {

    @JvmStatic
    fun getListConfigData(screen: String): ArrayList<IKSdkBillingDataDto> {
        val configJson =
            (SDKBaseController.getInstance().remoteConfigData["sdk_iap_config"] as SdkRemoteConfigDto?)?.string
        // A missing or blank config, unparsable JSON and an unmatched screen all return an empty
        // list, never null.
        if (configJson.isNullOrBlank()) {
            return arrayListOf()
        }
        val configs = runCatching {
            SDKDataHolder.gson.getObject<ArrayList<IKSdkBillingDto>>(
                configJson,
                object : TypeToken<ArrayList<IKSdkBillingDto>>() {}.type
            ) ?: arrayListOf()
        }.getOrNull() ?: arrayListOf()
        // If several entries share a screen name, the first one wins.
        return configs.firstOrNull {
            it.screen == screen
        }?.data ?: arrayListOf()
    }

}
