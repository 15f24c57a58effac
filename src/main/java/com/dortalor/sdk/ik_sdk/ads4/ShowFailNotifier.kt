/*
 * Keeps an error to report later as a show failure; showFail does nothing when the listener is
 * null.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

class ShowFailNotifier(
    private val listener: IKShowAdListener?,
    private val error: IKAdError
) {
    fun showFail() {
        listener?.onAdsShowFail(error)
    }
}
