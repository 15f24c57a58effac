/*
 * Forwards a show error to the reward listener, and does nothing when that listener is null.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal suspend fun reportShowFail(listener: IKShowRewardAdListener?, error: IKAdError) {
    listener?.onAdsShowFail(error)
}
