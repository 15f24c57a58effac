/*
 * Runs the show flow for a full-screen native ad on a widget. In order, it checks premium status,
 * container visibility, whether a configured placement exists, and that placement's enable flag.
 * Refusals after the premium check are reported through a WidgetAdListener. Once all checks pass,
 * it resets the AdShowManager state, fills in the event tracker and reports pre-show, makes sure a
 * widget layout exists, then hands off to NativeFullScreenController. A WidgetAdRelay carries the
 * listener and the resolved placement to the controller.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.loader.NativeFullScreenController
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Shows native full-screen ads via [NativeFullScreenController].
 */
class NativeFullShower(
    private val container: AdShowManager,
    private val placement: String
) {

    companion object {
        /** Returns the message logged when the show is refused for a premium user. */
        fun showFailMessage(): String =
            "showFail: " + IKSdkErrorCode.USER_PREMIUM
    }

    /**
     * Performs the full native-screen show sequence:
     * 1. Premium check
     * 2. Placement resolution (`native_full` → `native` fallback)
     * 3. Reset internal state
     * 4. Ensure widget layout exists
     * 5. Delegate to [NativeFullScreenController.showAd]
     */
    suspend fun show() {
        // When checkPremium returns false, only a tracking event and a log coroutine follow; the
        // listener is not told of a failure.
        if (!PremiumChecker.checkPremium()) {
            container.trackEvent("loadAdFS") { showFailMessage() }
            // Passing a new SupervisorJob as context makes this coroutine's parent that job rather
            // than the scope's own Job.
            container.coroutineScope.launch(SupervisorJob()) {
                IKLogger.d("ScopeBlock: Coroutine launched")
            }
            return
        }

        // This is set before any check can fail, so the placement parameter is recorded on every
        // later path.
        container.setParam("ad_placement", placement)
        val adListener = WidgetAdListener(container, placement)
        val container0 = container.adContainer
        // Only GONE is refused; INVISIBLE, or a null adContainer, passes through.
        if (container0 != null && container0.getVisibility() == android.view.View.GONE) {
            adListener.onAdShowFail(IKAdError(IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE, "6"))
            return
        }

        // Resolve placement with native_full → native fallback
        var screenPlacement = container.configRepo.value
            ?.getProdWidgetDetailByFormat(placement, IKAdFormat.NATIVE_FULL)
        // A placement with no native-full entry falls back to its plain native entry.
        if (screenPlacement == null) {
            screenPlacement = container.configRepo.value
                ?.getProdWidgetDetailByFormat(placement, IKAdFormat.NATIVE)
        }

        if (screenPlacement == null) {
            adListener.onAdShowFail(IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD))
            return
        }

        // enable is nullable, so null counts as disabled just like false.
        if (screenPlacement.enable != true) {
            adListener.onAdShowFail(IKAdError(IKSdkErrorCode.DISABLE_SHOW))
            return
        }

        // State is reset only after all config checks pass, so a refused show leaves earlier state
        // as it was.
        container.resetState()

        container.eventTracker.screen = placement
        container.eventTracker.adFormat = "native_full"
        container.eventTracker.reportPreShow(placement, AdScriptName.getShowValue())

        var widgetLayout = container.widgetLayout
        if (widgetLayout == null) {
            widgetLayout = container.createWidgetLayout()
        }
        // This failure is reported to both the tracker and the listener, unlike the earlier
        // checks, which notify only the listener.
        if (widgetLayout == null) {
            val fail = "5"
            val e = IKAdError(IKSdkErrorCode.VIEW_GROUP_NULL, fail)
            container.eventTracker.reportShowFailed("unknown", placement, AdScriptName.getShowValue(), e)
            adListener.onAdShowFail(e)
            return
        }
        // The layout is stored back so later shows reuse it instead of creating another.
        container.widgetLayout = widgetLayout

        // The relay bundles the manager, listener and resolved placement so controller callbacks
        // reach this widget.
        val relay = WidgetAdRelay(container, placement, adListener, screenPlacement)

        NativeFullScreenController.showAd(
            placement,
            screenPlacement,
            relay,
            true,
            true
        )
    }
}
