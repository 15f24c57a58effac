/*
 * Delivers the stored error to the listener's onAdsShowFail when run; with a null listener, run
 * does nothing.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal class ShowFailNotifier(
    private val listener: IKShowRewardAdListener?,
    private val error: IKAdError,
) {
    fun run() {
        listener?.onAdsShowFail(error)
    }
}
