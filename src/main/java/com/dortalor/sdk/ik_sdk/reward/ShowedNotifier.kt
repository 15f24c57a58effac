/*
 * run tells the listener, if present, that the ad was shown.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal class ShowedNotifier(
    private val listener: IKShowRewardAdListener?,
) {
    fun run() {
        listener?.onAdsShowed()
    }
}
