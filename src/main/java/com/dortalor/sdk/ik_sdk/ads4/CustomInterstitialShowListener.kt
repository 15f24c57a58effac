/*
 * Wraps the caller's show listener for custom interstitials. Each callback forwards to the wrapped
 * listener in a coroutine launched on AdManager.adScope, then writes a showInterstitialAdCustom
 * log line for the screen. Because the forward is launched rather than called directly, the log
 * line may be written before the caller's callback runs. A null listener still gets the logging.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervised

internal class CustomInterstitialShowListener(
    private val listener: IKShowAdListener?,
    private val screen: String,
) : IKShowAdListener {

    override fun onAdsDismiss() {
        AdManager.adScope.launchSupervised {
            listener?.onAdsDismiss()
        }
        AdManager.log("showInterstitialAdCustom") { dismissLog(screen) }
    }

    override fun onAdsShowFail(error: IKAdError) {
        AdManager.adScope.launchSupervised {
            listener?.onAdsShowFail(error)
        }
        // Only failures are tracked here, with the numeric error code and the message as event
        // parameters.
        AdTracker.trackAdEvent("inter", "show_failed", screen, "error_code" to error.code.toString(), "message" to error.message)
        AdManager.log("showInterstitialAdCustom") { failLog(screen) }
    }

    override fun onAdsShowed() {
        AdManager.adScope.launchSupervised {
            listener?.onAdsShowed()
        }
        AdManager.log("showInterstitialAdCustom") { showedLog(screen) }
    }

    override fun onAdsShowTimeout() {
        AdManager.adScope.launchSupervised {
            listener?.onAdsShowTimeout()
        }
        AdManager.log("showInterstitialAdCustom") { timeoutLog(screen) }
    }

    /**
     * These builders run only inside the log lambdas, so a string is built only when AdManager.log
     * calls the lambda.
     */
    private companion object {
        fun dismissLog(screen: String) = "screen=$screen onAdsDismiss"

        fun failLog(screen: String) = "screen=$screen onAdsShowFail"

        fun showedLog(screen: String) = "screen=$screen onAdsShowed"

        fun timeoutLog(screen: String) = "screen=$screen onAdsShowTimeout"
    }
}
