/*
 * Calls onAdsShowTimeout on the listener when run, and does nothing if the listener is null.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class InterstitialTimeoutNotifier(private val listener: IKShowAdListener?) {
    fun run() {
        listener?.onAdsShowTimeout()
    }
}
