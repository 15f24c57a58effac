/*
 * Relays load success or failure to a RewardAdLoadCallback, each in its own coroutine on the
 * controller's shared scope under a fresh SupervisorJob, so the caller returns at once and a
 * failing callback cannot cancel that scope.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ScreenCallback(
    private val callback: RewardAdLoadCallback
) : AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        RewardedInterController.scope.launch(SupervisorJob()) {
            callback.onAdLoadFail(error)
        }
    }

    override fun onAdLoaded() {
        RewardedInterController.scope.launch(SupervisorJob()) {
            callback.onAdLoaded()
        }
    }
}
