/*
 * Takes the prod_data_reward string from the given JSON and turns it into an IKSdkProdRewardDto
 * with SDKDataHolder. It logs whether the data is filled. It persists the config through
 * RewardConfigSaver on the IO dispatcher only if the data is non-empty and the ad repository
 * exists. Exceptions from any step are captured by runCatching as a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.fillLabel
import com.dortalor.sdk.ik_sdk.storage.RewardConfigSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class RewardConfigLoader(private val json: JSONObject?) {

    suspend fun load(): Result<Unit> = runCatching {
        // getString throws when prod_data_reward is absent, turning the Result into a failure; a
        // null json leaves raw null.
        val raw = json?.getString("prod_data_reward")
        val config = SDKDataHolder.getObjectSdk(raw, IKSdkProdRewardDto::class.java)
        SdkLogger.logDebug("getDefaultXml") { Companion.describeRewardConfig(config) }
        // Null or empty data skips saving, and the load still returns success.
        if (!config?.data.isNullOrEmpty() && config != null) {
            // Only persisted when the repository is available
            if (RemoteConfigManager.adRepository.value != null)
                withContext(Dispatchers.IO) {
                    RewardConfigSaver(this, config).save()
                }
        }
    }

    companion object {
        fun describeRewardConfig(config: IKSdkProdRewardDto?): String {
            return "configReward=" + (!config?.data.isNullOrEmpty()).fillLabel()
        }
    }
}
