/*
 * Forwards the shown event to an optional listener; a null listener gets nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class ShowedNotifier(
    private val listener: IKShowAdListener?
) {
    fun notifyShowed() {
        listener?.onAdsShowed()
    }
}
