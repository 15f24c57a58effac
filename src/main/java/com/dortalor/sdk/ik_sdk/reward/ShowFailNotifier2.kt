/*
 * Holds a show error and, when run, passes it to the optional reward listener's onAdsShowFail.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

class ShowFailNotifier2(
    private val listener: IKShowRewardAdListener?,
    private val error: IKAdError
) {
    fun run() {
        listener?.onAdsShowFail(error)
    }
}
