/*
 * Tells an optional reward listener that showing the ad timed out.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

class ShowTimeoutNotifier2(private val listener: IKShowRewardAdListener?) {
    fun run() {
        listener?.onAdsShowTimeout()
    }
}
