/*
 * Parses the sdk_data_reward entry of an optional JSON object into a reward DTO and logs whether
 * one was found. It saves the DTO on the IO dispatcher only when both the DTO and the ad
 * repository value exist.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkRewardDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.storage.saveRewardSuspend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class RewardDataLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // A missing key throws and fails the load, while a null json only gives null data.
        val data = json?.getString("sdk_data_reward")
        val dto = SDKDataHolder.getObjectSdk(data, IKSdkRewardDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { describeReward(dto) }
        dto?.let { d ->
            RemoteConfigManager.adRepository.value?.let {
                // The receiver passed here is the coroutine scope that withContext runs on the IO
                // dispatcher.
                withContext(Dispatchers.IO) { saveRewardSuspend(this, d) }
            }
        }
    }

    companion object {
        private fun describeReward(dto: IKSdkRewardDto?) =
            "sdkReward=${(dto != null).fillLabel()}"
    }
}
