/*
 * Same relay as ScreenCallback, but for RewardAdLoadCallbackAlt on RewardAdManager's scope: each
 * outcome launches its own coroutine under a fresh SupervisorJob, so a throwing callback leaves
 * the manager's scope running and the caller returns immediately.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class ScreenListener(
    private val callback: RewardAdLoadCallbackAlt
): AdLoadOutcomeListener {
    override fun onAdLoadFail(error: IKAdError) {
        RewardAdManager.instance.scope
            .launch(SupervisorJob()) {
                callback.onAdLoadFail(error)
            }
    }

    override fun onAdLoaded() {
        RewardAdManager.instance.scope
            .launch(SupervisorJob()) {
                callback.onAdLoaded()
            }
    }
}
