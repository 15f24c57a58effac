/*
 * Destroys the reward ad once the observed lifecycle reaches destroy, after first detaching itself
 * from that lifecycle.
 */
package com.dortalor.sdk.ik_sdk.reward

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.dortalor.android.sdk.format.rewarded.IKRewardAd

internal class RewardAdLifecycleObserver(
    private val rewardAd: IKRewardAd,
    private val lifecycle: Lifecycle,
) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removal is wrapped, so an exception from removeObserver cannot stop the ad from being
        // destroyed.
        runCatching { lifecycle.removeObserver(this) }
        rewardAd.destroy()
    }
}
