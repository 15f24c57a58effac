/*
 * Looks up the reward detail configured for one screen by passing the screen key to the shared
 * AdConfigRepository object; the result is nullable when no detail is returned.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto
import com.dortalor.android.sdk.format.rewarded.IKRewardAd
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

class RewardDetailFetcher(
    private val rewardAd: IKRewardAd,
    private val screen: String
) {
    suspend fun fetch(): IKSdkProdRewardDetailDto? {
        val repo: AdConfigRepository = AdConfigRepository
        return repo.getRewardDetail(screen)
    }
}
