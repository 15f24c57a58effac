/*
 * Tells the optional show listener that showing timed out; nothing happens when the listener is
 * null.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class NotifyShowTimeoutLambda(
    private val listener: IKShowAdListener?
) {
    suspend operator fun invoke() {
        listener?.onAdsShowTimeout()
    }
}
