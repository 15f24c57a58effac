/*
 * Turns widget ad events into controller display calls, tracker reports and a one-time result on a
 * CompletableDeferred. onAdReady shows the ad as BANNER_COLLAPSE_C2 with two callbacks built in
 * the companion. On success, the deferred completes with the ad data, the show is reported,
 * showListener is told and widgetDetail is applied. On failure, the deferred completes with null
 * and the error goes to onAdShowFail. Only the first completion of the deferred counts, so later
 * complete calls do nothing.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.adevents.WidgetShowEventListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.CompletableDeferred

internal class WidgetLoadListener(
    private val controller: IKWidgetAdViewCore,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
    private val deferred: CompletableDeferred<Any?>,
    private val placement: String,
    private val showListener: IKShowWidgetAdListener
) : WidgetShowEventListener {
    /**
     * The controller is prepared before showAd, and the callbacks capture this call's adData and
     * network.
     */
    override fun onAdReady(adData: IKSdkBaseLoadedAd<*>, scriptName: String, adNetworkName: String) {
        controller.prepareShow()
        // The stat name is the script name with a fixed prefix; for example, script "x" gives
        // "bnClC2Nt_x". Every report in this class uses it.
        val staName = "bnClC2Nt_$scriptName"
        controller.showAd(
            adData = adData,
            format = IKAdFormat.BANNER_COLLAPSE_C2,
            onShown = enqueueNativeAdLoaded(
                deferred = deferred,
                adData = adData,
                controller = controller,
                adNetworkName = adNetworkName,
                placement = placement,
                staName = staName,
                showListener = showListener,
                widgetDetail = widgetDetail
            ),
            onShowFailed = notifyShowError(
                deferred = deferred,
                scriptName = scriptName,
                adNetworkName = adNetworkName,
                listener = this
            ),
            adView = null
        )
    }

    override fun onAdShown(
        scriptName: String,
        adNetworkName: String
    ) {
        val staName = "bnClC2Nt_$scriptName"

        // The impression uuid falls back from ccAdView's uuid to fallbackUuid and then to
        // "unknown".
        controller.adEventTracker.reportImpression(
            adNetworkName,
            placement,
            staName,
            controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"
        )
    }

    /**
     * Errors arriving here are ignored and do not complete the deferred.
     */
    override fun onAdError(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
    }

    /**
     * This is reached both directly and through failLoad, which has already completed the
     * deferred; the second complete does nothing. showListener is not notified on this path.
     */
    override fun onAdShowFail(
        error: IKAdError,
        scriptName: String,
        adNetworkName: String
    ) {
        deferred.complete(null)
        val staName = "bnClC2Nt_$scriptName"
        controller.adEventTracker.reportShowFailed(adNetworkName, placement, staName, error)
    }

    override fun onAdClicked(
        scriptName: String,
        adNetworkName: String
    ) {
        // The client is told about the click before it is reported to the tracker.
        showListener.onAdClick()
        val staName = "bnClC2Nt_$scriptName"
        controller.adEventTracker.reportClicked(
            adNetworkName,
            placement,
            staName,
            controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"
        )
    }

    companion object {
        /**
         * Returns a lambda that captures the call's arguments, so a failure from showAd goes
         * through failLoad.
         */
        private fun notifyShowError(
            deferred: CompletableDeferred<Any?>,
            scriptName: String,
            adNetworkName: String,
            listener: WidgetLoadListener
        ) = { err: IKAdError ->
            failLoad(
                deferred = deferred,
                listener = listener,
                scriptName = scriptName,
                adNetworkName = adNetworkName,
                err = err
            )
        }

        /**
         * Returns a lambda that completes with the adData captured in onAdReady.
         */
        private fun enqueueNativeAdLoaded(
            deferred: CompletableDeferred<Any?>,
            adData: IKSdkBaseLoadedAd<*>,
            controller: IKWidgetAdViewCore,
            adNetworkName: String,
            placement: String,
            staName: String,
            showListener: IKShowWidgetAdListener,
            widgetDetail: IKSdkProdWidgetDetailDto
        ) = {
            completeLoad(
                deferred = deferred,
                it = adData,
                controller = controller,
                adNetworkName = adNetworkName,
                placement = placement,
                staName = staName,
                showListener = showListener,
                widgetDetail = widgetDetail
            )
        }

        private fun failLoad(
            deferred: CompletableDeferred<Any?>,
            listener: WidgetLoadListener,
            scriptName: String,
            adNetworkName: String,
            err: IKAdError
        ) {
            deferred.complete(null)
            listener.onAdShowFail(err, scriptName, adNetworkName)
        }

        private fun completeLoad(
            deferred: CompletableDeferred<Any?>,
            it: IKSdkBaseLoadedAd<*>,
            controller: IKWidgetAdViewCore,
            adNetworkName: String,
            placement: String,
            staName: String,
            showListener: IKShowWidgetAdListener,
            widgetDetail: IKSdkProdWidgetDetailDto
        ) {
            // The waiter resumes first, then the show is reported, with the priority defaulting to
            // 0. The client is notified next, and the widget detail is applied last.
            deferred.complete(it)
            controller.adEventTracker.reportShowed(
                adNetworkName,
                placement,
                staName,
                controller.ccAdView?.adPriority ?: 0,
                controller.ccAdView?.uuid ?: controller.fallbackUuid ?: "unknown"
            )
            showListener.onAdShowed()
            controller.applyWidgetDetail(widgetDetail)
        }
    }
}
