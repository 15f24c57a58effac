/*
 * Parses the prod_data_reward remote config string into an IKSdkProdRewardDto and stores it
 * through RewardConfigSaver; any thrown exception becomes a failed Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDto
import com.dortalor.sdk.ik_sdk.storage.RewardConfigSaver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProdRewardLoader {

    suspend fun load(): Result<Unit> = runCatching {
        val prodDataRewardStr = RemoteConfigManager.remoteConfig.value?.getString("prod_data_reward")
        val dtoProdReward = SDKDataHolder.getObject(prodDataRewardStr, IKSdkProdRewardDto::class.java)
        if (!dtoProdReward?.data.isNullOrEmpty() && dtoProdReward != null && RemoteConfigManager.adRepository.value != null) {
            // The saver object is passed as the block of withContext, so it runs on the IO
            // dispatcher and load suspends until it finishes.
            withContext(Dispatchers.IO, RewardConfigSaver(dtoProdReward))
        }
    }
}
