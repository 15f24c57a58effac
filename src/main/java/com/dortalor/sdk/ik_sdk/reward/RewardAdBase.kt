package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository

/**
 * Base ad loader for reward-type ads.
 */
abstract class RewardAdBase(
    adNetwork: AdNetwork
) : AdLoadTracker(adNetwork) {

    override val adType: String = "reward"

    /**
     * Always adType, an underscore, then the subclass suffix, for example "reward_x" for the
     * suffix "x".
     */
    final override val adKey: String
        get() = "${adType}_${keySuffix}"

    /** Loads this network's units of the stored reward config ahead of a show, unless an ad is ready. */
    suspend fun preload() {
        if (checkReady(true, 8)) return
        val config = AdConfigRepository.getRewardConfig()
        val adapter = config?.adapters?.firstOrNull { it.adNetwork == adNetwork.value && it.enable != false }
        loadAd(RewardAdManager.instance.scope, adapter, EmptyAdLoadListenerA(), config?.loadMode, config?.maxQueue)
    }
}
