/*
 * Reads the reward-interstitial entry from a supplied config JSON, turns it into a DTO, logs
 * whether that worked and stores it through the repository on the IO dispatcher. Any exception,
 * such as a missing key, ends as a failed Result instead of propagating.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardInterDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import com.dortalor.sdk.ik_sdk.storage.saveRewardInter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class RewardInterCacheLoader(
    private val jsonObject: JSONObject?
) {
    suspend fun load(): Result<Unit> = runCatching {
        val json = jsonObject?.getString("sdk_data_reward_inter")
        val sdkRewardInter = SDKDataHolder.getObjectSdk(
            json,
            IKSdkRewardInterDto::class.java,
        )

        SdkLogger.logDebug("getDefaultXml") { describeRewardInter(sdkRewardInter) }

        val repo = RemoteConfigManager.adRepository.value
        // Storing needs both a parsed DTO and a ready repository; otherwise the call still
        // succeeds without saving.
        if (sdkRewardInter != null && repo != null) {
            withContext(Dispatchers.IO) {
                AdConfigRepository.saveRewardInter(this, sdkRewardInter)
            }
        }
    }

    companion object {
        private fun describeRewardInter(dto: IKSdkRewardInterDto?): String {
            return "sdkRewardInter=${(dto != null).fillLabel()}"
        }
    }
}
