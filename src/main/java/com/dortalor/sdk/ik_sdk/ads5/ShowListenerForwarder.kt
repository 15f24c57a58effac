/*
 * Adapts an AdShowListener for one screen. Show failures go to the optional listener and are
 * logged with the screen name, while suspend, showing and dismiss events go to failNotifier
 * instead.
 */
package com.dortalor.sdk.ik_sdk.ads5

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener

internal class ShowListenerForwarder(
    internal val failNotifier: AppOpenListenerWrapper,
    private val listener: AdShowListener?,
    private val screen: String,
) : AdShowListener {

    /**
     * The listener is told about the failure before the log line is written.
     */
    override fun onAdShowFail(error: IKAdError) {
        listener?.onAdShowFail(error)
        AdController.log("showAppOpenAd_2") { "screen=$screen onAdShowFail" }
    }

    override suspend fun onAdsShowSuspend(value: Int) {
        failNotifier.onAdsShowSuspend(value)
    }

    override fun onAdShowing(indexShow: Int) {
        failNotifier.onAdShowing(indexShow)
    }

    override fun onAdDismiss() {
        failNotifier.onAdDismiss()
    }
}
