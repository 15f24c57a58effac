/*
 * run reports a show timeout to the listener, if there is one.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal class ShowTimeoutNotifier(
    private val listener: IKShowRewardAdListener?,
) {
    fun run() {
        listener?.onAdsShowTimeout()
    }
}
