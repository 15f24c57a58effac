/*
 * Ends the loading state, then passes the show error to the reward receiver; both listeners are
 * non-null, so each one is always called.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal suspend fun closeAndReportShowFail(
    listener: IKLoadingsAdListener,
    receiver: IKShowRewardAdListener,
    error: IKAdError,
) {
    listener.onClose()
    receiver.onAdsShowFail(error)
}
