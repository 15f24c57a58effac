/*
 * Pairs a load callback with an error and hands that error to it on request.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError

class LoadFailNotifier(
    private val listener: RewardAdLoadCallbackAlt,
    private val error: IKAdError
) {
    fun notifyLoadFail() {
        listener.onAdLoadFail(error)
    }
}
