/*
 * Wraps an optional display-ad listener so each load result is forwarded to it and then logged
 * through IKSdkController.showLogSdk, tagged with the screen name. The message text comes from the
 * companion formatters and is passed as a lambda.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKLoadDisplayAdViewListener
import com.dortalor.android.sdk.widgets.IkmDisplayWidgetAdView

class LoggingAdViewListener(
    private val listener: IKLoadDisplayAdViewListener?,
    private val screenName: String?
) : IKLoadDisplayAdViewListener {
    override fun onAdLoadFail(error: IKAdError) {
        // Forwarding comes before logging, and a null listener skips only the forwarding, so the
        // log line is still written.
        listener?.onAdLoadFail(error)
        IKSdkController.showLogSdk("onAdLoadFail") { formatErrorMessage(screenName, error) }
    }

    override fun onAdLoaded(view: IkmDisplayWidgetAdView?) {
        listener?.onAdLoaded(view)
        IKSdkController.showLogSdk("onAdLoaded") { formatLoadedMessage(screenName) }
    }

    companion object {
        internal fun formatLoadedMessage(screen: String?): String {
            return "screen = $screen onAdLoaded"
        }

        /**
         * A null screen prints as the literal null, as in "screen = null error = …", and the error
         * is written through its toString().
         */
        internal fun formatErrorMessage(screen: String?, error: IKAdError): String {
            return "screen = $screen error = $error"
        }
    }
}
