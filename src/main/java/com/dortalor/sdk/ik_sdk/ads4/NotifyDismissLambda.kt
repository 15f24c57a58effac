/*
 * Forwards a dismiss event to the optional show listener and does nothing when the listener is
 * null.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class NotifyDismissLambda(
    private val listener: IKShowAdListener?
) {
    suspend operator fun invoke() {
        listener?.onAdsDismiss()
    }
}
