/*
 * Wraps a caller's show listener for one screen. Each callback is relayed to the wrapped listener
 * in a new coroutine on AdManager.adScope through launchSupervised. A message with the screen and
 * event name is then logged under the showAdCustom tag.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator.launchSupervised

class ScreenAdListener(
    private val listener: IKShowAdListener,
    private val screen: String
) : IKShowAdListener {

    /**
     * The relay is launched and not awaited, so logging does not wait for the wrapped listener,
     * and that listener runs wherever adScope dispatches it.
     */
    override fun onAdsDismiss() {
        AdManager.adScope.launchSupervised { listener.onAdsDismiss() }
        AdManager.log("showAdCustom") { logDismiss(screen) }
    }

    override fun onAdsShowFail(error: IKAdError) {
        AdManager.adScope.launchSupervised { listener.onAdsShowFail(error) }
        AdManager.log("showAdCustom") { logShowFail(screen) }
    }

    override fun onAdsShowTimeout() {
        AdManager.adScope.launchSupervised { listener.onAdsShowTimeout() }
        AdManager.log("showAdCustom") { logShowTimeout(screen) }
    }

    override fun onAdsShowed() {
        AdManager.adScope.launchSupervised { listener.onAdsShowed() }
        AdManager.log("showAdCustom") { logShowed(screen) }
    }

    /**
     * Messages are passed to AdManager.log inside lambdas, so log decides whether they are built.
     */
    private companion object {
        fun logDismiss(screen: String) = "screen=$screen onAdsDismiss"
        fun logShowFail(screen: String) = "screen=$screen onAdsShowFail"
        fun logShowTimeout(screen: String) = "screen=$screen onAdsShowTimeout"
        fun logShowed(screen: String) = "screen=$screen onAdsShowed"
    }
}
