/*
 * Decorates a load listener for one screen. Each outcome goes to the wrapped listener first, is
 * then logged under loadAdLabel, and then AdManager.setLoading(false) is called. Because of this
 * order, the loading flag is still set while the wrapped listener runs, and it is cleared on
 * success and failure alike.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class LoggingAdLoadListener(
    private val listener: AdLoadOutcomeListener,
    private val screen: String
) : AdLoadOutcomeListener {

    override fun onAdLoaded() {
        listener.onAdLoaded()
        AdManager.log("loadAdLabel") {
            describeLoaded(screen)
        }
        AdManager.setLoading(false)
    }

    override fun onAdLoadFail(error: IKAdError) {
        listener.onAdLoadFail(error)
        AdManager.log("loadAdLabel") {
            describeLoadFail(screen, error)
        }
        AdManager.setLoading(false)
    }

    private companion object {
        fun describeLoaded(screen: String) = "$screen, onAdLoaded"

        fun describeLoadFail(screen: String, error: IKAdError) = "$screen, onAdLoadFail $error"
    }
}
