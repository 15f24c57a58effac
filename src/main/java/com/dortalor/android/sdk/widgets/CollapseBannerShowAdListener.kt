/*
 * Receives the show callbacks for a collapsible banner slot and turns each one into a small
 * action, chosen by variant and launched on the view's uiScope. Clicks and shown events reach the
 * listener through separate action classes for each variant. A show failure either resets the
 * view's load flags and launches a new BANNER_COLLAPSE load through BannerShowLoader, or passes
 * the error to the listener. Both failure paths also record a show_failed analytics event. No
 * callback waits for the action it launches.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.widget.BannerShowLoader
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// variant 0 handles the collapsible banner of loadAdCore, any other value the one of loadAdCoreB1.
internal class CollapseBannerShowAdListener(
    private val adView: IKWidgetAdViewCore,
    private val listener: IKShowWidgetAdListener,
    private val screenName: String,
    private val variant: Int
) : SdkShowAdListener {

    override fun onAdClick() {
        when (variant) {
            0 -> {
                val action = CollapseBannerClickAction(listener)
                // Click actions run on Dispatchers.Main whatever dispatcher uiScope itself
                // carries.
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }

            else -> {
                val action = LoadAdCoreB1CollapseClickAction(listener)
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }
        }
    }

    /**
     * For variant 0 the error never reaches the listener. The flags are reset first, then a
     * BANNER_COLLAPSE reload is launched on uiScope.
     */
    override fun onAdShowFail(error: IKAdError) {
        when (variant) {
            0 -> {
                val format = IKAdFormat.BANNER_COLLAPSE
                adView.logEvent(
                    "loadAdCoreB1",
                    { "${format.value} $screenName" }
                )
                // These flags are written before the launch below, so they are already reset when
                // the launched load starts.
                adView.isAdLoading = false
                adView.needsReload = true
                adView.isAdLoaded = false
                val action = BannerShowLoader(
                    adView,
                    listener,
                    format,
                    screenName
                )
                adView.uiScope.launch(Dispatchers.Main) { action.load() }
                // Tracking runs right after launch returns, without waiting for the reload. Both
                // branches send the same event name and parameters.
                AnalyticsLogger.trackAdEvent(
                    "banner_collapse",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            else -> {
                // Any non-zero variant hands the error to the listener instead of starting a
                // reload.
                val action = LoadAdCoreB1CollapseShowFailAction(
                    listener,
                    error
                )
                adView.uiScope.launch(Dispatchers.Main) { action() }
                AnalyticsLogger.trackAdEvent(
                    "banner_collapse",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }
        }
    }

    /**
     * No autoReload follows here, unlike in WidgetShowAdListener.
     */
    override fun onAdShowed(ad: IKSdkBaseLoadedAd<*>) {
        when (variant) {
            0 -> {
                val action = CollapseBannerShownAction(adView, ad, listener)
                // This launch has no dispatcher argument, so the shown action runs on uiScope's
                // own dispatcher, unlike the click and failure paths.
                adView.uiScope.launch { action() }
            }

            else -> {
                val action = LoadAdCoreB1CollapseShownAction(
                    adView,
                    ad,
                    listener
                )
                adView.uiScope.launch { action() }
            }
        }
    }

}
