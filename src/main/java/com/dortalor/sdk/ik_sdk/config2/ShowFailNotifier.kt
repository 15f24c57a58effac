package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

/** Notifies the ad listener about a show failure. */
class ShowFailNotifier(
    private val listener: IKShowAdListener?,
    private val error: IKAdError,
) {
    fun notifyShowFail() {
        // With a null listener the failure goes unreported.
        listener?.onAdsShowFail(error)
    }
}
