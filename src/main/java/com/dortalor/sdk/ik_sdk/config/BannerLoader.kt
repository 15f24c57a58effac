package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkBannerDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.BannerSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Reads the banner config from the SDK data JSON, logs whether it was found and,
 * when a repository is available, saves it on the IO dispatcher. Any failure is
 * returned in the result.
 */
internal class BannerLoader(private val jsonData: JSONObject?) {

    companion object {
        /**
         * Only presence is reported; the DTO's fields are never read here.
         */
        fun bannerStatus(data: IKSdkBannerDto?): String {
            return "sdkBanner=${(data != null).fillLabel()}"
        }
    }

    suspend fun load(): Result<Unit> = runCatching {
        // A missing key makes getString throw, and runCatching turns that into a failed result; a
        // null jsonData gives a null raw instead.
        val raw = jsonData?.getString("sdk_data_banner")
        val bannerData = SDKDataHolder.getObjectSdk(raw, IKSdkBannerDto::class.java)
        // Logged before the repository check, so the status appears even when nothing gets saved.
        SdkLogger.logDebug("getDefaultXml") { bannerStatus(bannerData) }
        if (bannerData != null && RemoteConfigManager.adRepository.value != null) {
            withContext(Dispatchers.IO) { BannerSaver(bannerData).save(this) }
        }
    }
}
