/*
 * Runs one attempt to show a widget ad for a screen. Guards run in order: the premium check, a
 * view being present, the view not being GONE, then a widget detail that is loaded on IO and is
 * enabled. Each guard that fails logs, reports a show failure and returns. When all pass, it
 * prepares the loader, configures its tracker and dispatches to the show method that matches the
 * detail's adFormat string. The first two failures are delivered from coroutines launched on the
 * loader's scope; later ones go through one shared ShowWidgetAdListener.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Coroutine handling widget show flow
 */
internal class WidgetShowCoroutine(
    private val adLoader: AdShowManager,
    private val screenName: String
) {
    suspend fun run() {
        // Check user premium
        if (PremiumChecker.check().not()) {
            adLoader.log("loadAd") { userPremiumMessage(screenName) }
            
            // The explicit SupervisorJob replaces the scope's Job, so this coroutine is not a
            // child of the scope and is not cancelled with it; run() returns without waiting for
            // it.
            adLoader.scope.launch(SupervisorJob()) {
                PremiumShowFailCoroutine(adLoader).run()
            }
            return
        }

        // No view to show the ad in
        if (adLoader.view == null) {
            // Same detached launch as the premium case.
            adLoader.scope.launch(SupervisorJob()) {
                NoViewCoroutine(adLoader).run()
            }
            return
        }

        // Sent only after the premium and view checks pass, so those two early returns never emit
        // pre_show.
        adLoader.trackEvent("pre_show", screenName)

        // This one listener receives every later failure and is handed to whichever show method is
        // chosen.
        val listener = ShowWidgetAdListener(adLoader, screenName)

        // View is hidden
        if (adLoader.view?.visibility == View.GONE) {
            adLoader.log("loadAd") { viewHiddenMessage(screenName) }

            // Reported directly on the current coroutine, unlike the two earlier failures.
            listener.onAdShowFail(
                IKAdError(
                    IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE,
                    "1"
                )
            )
            return
        }

        // The detail is loaded on Dispatchers.IO and awaited, so run() suspends until it
        // completes.
        val dataDeferred = adLoader.scope.async(Dispatchers.IO) {
            LoadWidgetDetailCoroutine(adLoader, screenName).run()
        }

        val data = dataDeferred.await()

        if (data == null) {
            adLoader.log("loadAd") { noScreenIdMessage(screenName) }

            listener.onAdShowFail(
                IKAdError(IKSdkErrorCode.NO_SCREEN_ID_AD)
            )
            return
        }

        // enable is nullable, so null is treated as disabled just like false.
        if (data.enable != true) {
            adLoader.log("loadAd") { disableShowMessage(screenName) }
            listener.onAdShowFail(
                IKAdError(IKSdkErrorCode.DISABLE_SHOW)
            )
            return
        }

        // Reached only after every guard has passed.
        adLoader.beforeShow()

        adLoader.log("loadAd") { startShowMessage(screenName, data) }

        // Configure tracker
        adLoader.tracker.screen = screenName
        adLoader.tracker.adFormat = data.adFormat
        // recallAd is reset to false on every new show.
        adLoader.tracker.recallAd = false
        // Collapse C1/C2 formats skip the show script tracking here
        if (data.adFormat != IKAdFormat.BANNER_COLLAPSE_C1.value &&
            data.adFormat != IKAdFormat.BANNER_COLLAPSE_C2.value) {
            adLoader.tracker.trackScript(adLoader.trackingTarget, AdScriptName.getShowValue())
        }
        // Setup runs with the raw format string before the format switch.
        adLoader.setupForFormat(data.adFormat, screenName, data)


        // Show by ad format
        when (data.adFormat) {

            // adFormat is compared against each IKAdFormat value. A string matching none of them
            // ends with no show and no fail callback, after beforeShow, setup and tracking have
            // already run.
            IKAdFormat.BANNER.value -> {
                adLoader.setCurrentFormat(IKAdFormat.BANNER)
                adLoader.showBanner(screenName, listener, data)
            }

            // MREC takes the inline path and is recorded as BANNER_INLINE, so the current format
            // does not tell the two apart.
            IKAdFormat.BANNER_INLINE.value, IKAdFormat.MREC.value -> {
                adLoader.setCurrentFormat(IKAdFormat.BANNER_INLINE)
                adLoader.showBannerInline(screenName, listener, data, true)
            }

            IKAdFormat.BANNER_COLLAPSE.value -> {
                adLoader.setCurrentFormat(IKAdFormat.BANNER_COLLAPSE)
                adLoader.showBannerCollapse(screenName, listener, data)
            }

            IKAdFormat.NATIVE.value -> {
                adLoader.setCurrentFormat(IKAdFormat.NATIVE)
                adLoader.showNative(screenName, listener, data)
            }

            IKAdFormat.NATIVE_BANNER.value -> {
                adLoader.setCurrentFormat(IKAdFormat.NATIVE_BANNER)
                adLoader.showNativeBanner(screenName, listener, data)
            }
            IKAdFormat.BANNER_COLLAPSE_C1.value -> {
                adLoader.setCurrentFormat(IKAdFormat.BANNER_COLLAPSE_C1)
                // A null collapseCount becomes 0, and it is set before the show call.
                adLoader.collapseCount = data.collapseCount ?: 0
                adLoader.showBannerCollapseC1(screenName, listener, data)
            }
            IKAdFormat.BANNER_COLLAPSE_C2.value -> {
                adLoader.setCurrentFormat(IKAdFormat.BANNER_COLLAPSE_C2)
                adLoader.collapseCount = data.collapseCount ?: 0
                adLoader.showBannerCollapseC2(screenName, listener, data)
            }
        }
    }

    /**
     * These builders are passed inside log lambdas; each one names the screen together with the
     * error code or the ad format.
     */
    companion object {
        // ── Log message builders ──
        fun userPremiumMessage(screenName: String) =
            "screen = $screenName, error: ${IKSdkErrorCode.USER_PREMIUM}"

        fun viewHiddenMessage(screenName: String) =
            "screen = $screenName, show fail: ${IKSdkErrorCode.VIEW_GROUP_NOT_VISIBLE}"

        fun noScreenIdMessage(screenName: String) =
            "screen = $screenName, show fail: ${IKSdkErrorCode.NO_SCREEN_ID_AD}"

        fun disableShowMessage(screenName: String) =
            "screen = $screenName, show fail: ${IKSdkErrorCode.DISABLE_SHOW}"

        fun startShowMessage(screenName: String, data: IKSdkProdWidgetDetailDto) =
            "screen = $screenName, start show adFormat: ${data.adFormat}"
    }
}
