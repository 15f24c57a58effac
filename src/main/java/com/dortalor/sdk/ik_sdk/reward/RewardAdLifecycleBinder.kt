/*
 * Ties a reward ad to a lifecycle. Each call to run adds another observer, which destroys the ad
 * when the lifecycle is destroyed.
 */
package com.dortalor.sdk.ik_sdk.reward

import androidx.lifecycle.Lifecycle
import com.dortalor.android.sdk.format.rewarded.IKRewardAd

internal class RewardAdLifecycleBinder(
    private val lifecycle: Lifecycle,
    private val rewardAd: IKRewardAd,
) {
    fun run() {
        lifecycle.addObserver(
            RewardAdLifecycleObserver(
                rewardAd = rewardAd,
                lifecycle = lifecycle,
            ),
        )
    }
}
