package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.AdNetwork
import com.dortalor.sdk.ik_sdk.adloading.AdLoadTracker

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
}
