/*
 * Loads the first-ad config from the sdk_data_first_config payload entry and adjusts its ad format
 * for premium users. It then saves the config through FirstAdSaver on the IO dispatcher, and any
 * failure surfaces as a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkFirstAdDto
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.storage.FirstAdSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SdkFirstAdLoader(private val payload: JSONObject?) {

    private companion object {
        fun describeFirstAd(dto: IKSdkFirstAdDto?): String =
            "sdkFirstAd=${(dto != null).fillLabel()}"
    }

    suspend fun load(): Result<Unit> = runCatching {
        val sdkDataFirstAdStr = payload?.getString("sdk_data_first_config")
        val sdkFirstAd = SDKDataHolder.getObjectSdk(sdkDataFirstAdStr, IKSdkFirstAdDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeFirstAd(sdkFirstAd) }
        // A null dto ends the load early with a successful Result, so neither the premium check
        // nor the save runs.
        if (sdkFirstAd == null) return@runCatching
        val isPremium = PremiumChecker.isPremium(IKBaseApplication.Companion.context())
        // For premium users, the inter format value replaces whatever format the config named, and
        // this happens before the repository check.
        if (isPremium) { sdkFirstAd.adFormat = IKAdFormat.INTER.value }
        if (RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO) { FirstAdSaver(sdkFirstAd).save() }
        }
    }
}
