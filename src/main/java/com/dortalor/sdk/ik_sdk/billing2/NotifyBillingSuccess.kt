package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.listener.pub.IKBillingListener

/**
 * Forwards a billing success to the listener and returns null when there is no listener.
 */
internal class NotifyBillingSuccess(
    private val listener: IKBillingListener?
) {
    suspend operator fun invoke(): Unit? {
        return listener?.onBillingSuccess()
    }
}
