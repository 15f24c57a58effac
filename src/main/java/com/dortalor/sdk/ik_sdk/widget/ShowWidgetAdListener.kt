/*
 * Maps a widget's show results onto the shared IKWidgetAdViewCore. Each callback forwards the
 * event to the manager's showWidgetAdListener in a new coroutine on uiScope and logs it. The fail
 * and showed callbacks also update the load flags and call trackEvent.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ShowWidgetAdListener(
    private val manager: IKWidgetAdViewCore,
    private val screenName: String
) : IKShowWidgetAdListener {

    override fun onAdShowFail(error: IKAdError) {
        with(manager) {
            // With keepShowing set, isAdLoaded keeps its value, so an ad shown earlier still
            // counts as loaded. isAdLoading is cleared either way.
            if (!keepShowing) {
                isAdLoaded = false
            }
            isAdLoading = false
            // Only this forward adds Dispatchers.Main. The showed and click forwards run on
            // uiScope's own dispatcher.
            uiScope.launch(SupervisorJob() + Dispatchers.Main) {
                showWidgetAdListener?.onAdShowFail(error)
            }
            trackEvent(
                "show_failed",
                screenName,
                Pair("error_code", "${error.code}"),
                Pair("message", error.message)
            )
            logEvent("loadAd") {
                "screen = $screenName, show fail: $error"
            }
        }
    }

    override fun onAdShowed() {
        with(manager) {
            isAdLoaded = true
            isAdLoading = false
            uiScope.launch(SupervisorJob()) {
                showWidgetAdListener?.onAdShowed()
            }
            trackEvent(
                "showed",
                screenName
            )
            logEvent("loadAd") {
                "screen = $screenName, showed"
            }
        }
    }

    /**
     * Clicks change no flags and skip trackEvent; they are only forwarded and logged.
     */
    override fun onAdClick() {
        with(manager) {
            uiScope.launch(SupervisorJob()) {
                showWidgetAdListener?.onAdClick()
            }
            logEvent("loadAd") {
                "screen = $screenName, onAdClick"
            }
        }
    }
}
