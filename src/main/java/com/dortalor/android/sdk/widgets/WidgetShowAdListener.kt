/*
 * Receives show callbacks for banner, inline banner and native widget slots and sends each one to
 * an action chosen by variant and launched on the view's uiScope. Variants 0 to 2 share the click
 * and shown actions, while the else branch uses the ShowNativeNormal actions. On variant 1, a show
 * failure resets the view's load flags and launches a new BANNER_INLINE load instead of telling
 * the listener; the other variants forward the error. Every failure also logs a show_failed
 * analytics event, and every shown event is followed by autoReload with the widget detail.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.widget.BannerShowLoader
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// variant: 0 banner, 1 banner inline, 2 native, 3 normal native.
internal class WidgetShowAdListener(
    private val adView: IKWidgetAdViewCore,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
    private val listener: IKShowWidgetAdListener,
    private val screenName: String,
    private val variant: Int
) : SdkShowAdListener {

    /**
     * Fixes variant at 3 (normal native).
     */
    constructor(
        adView: IKWidgetAdViewCore,
        screenName: String,
        listener: IKShowWidgetAdListener,
        widgetDetail: IKSdkProdWidgetDetailDto
    ) : this(adView, widgetDetail, listener, screenName, 3)

    /**
     * Any variant other than 0 to 2, including negatives, takes the else branch.
     */
    override fun onAdClick() {
        when (variant) {
            0 -> {
                // Variants 0, 1 and 2 all build the same WidgetClickAction, so only the else
                // branch behaves differently.
                val action = WidgetClickAction(listener)
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }

            1 -> {
                val action = WidgetClickAction(listener)
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }

            2 -> {
                val action = WidgetClickAction(listener)
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }

            else -> {
                val action = ShowNativeNormalOnAdClick(listener)
                adView.uiScope.launch(Dispatchers.Main) { action() }
            }
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        when (variant) {
            0 -> {
                // Variant 0 passes the error to the listener and tags the analytics event as
                // banner.
                val action = WidgetShowFailAction(
                    listener,
                    error
                )
                adView.uiScope.launch(Dispatchers.Main) { action() }
                AnalyticsLogger.trackAdEvent(
                    "banner",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            1 -> {
                // Variant 1 never gives the error to the listener. It starts a reload instead, the
                // same way the collapse listener handles its variant 0.
                val format = IKAdFormat.BANNER_INLINE
                adView.logEvent(
                    "loadAdCoreB1",
                    { "${format.value} $screenName" }
                )
                // These are set before the launch, so the slot is already marked not loading, not
                // loaded and due for reload when the load coroutine starts.
                adView.isAdLoading = false
                adView.needsReload = true
                adView.isAdLoaded = false
                val action = BannerShowLoader(
                    adView,
                    listener,
                    format,
                    screenName
                )
                // Runs on the slot's uiScope, like the other branches.
                adView.uiScope.launch(Dispatchers.Main) { action.load() }
                // Logged as banner_inline right after the launch, without waiting for the reload
                // to run.
                AnalyticsLogger.trackAdEvent(
                    "banner_inline",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            2 -> {
                val action = WidgetShowFailAction(
                    listener,
                    error
                )
                adView.uiScope.launch(Dispatchers.Main) { action() }
                // Variant 2 and the else branch both log under native with the same parameters, so
                // this label alone can't tell them apart.
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            else -> {
                // The else branch covers the secondary constructor's variant 3 and hands the error
                // to the ShowNativeNormal failure action.
                val action = ShowNativeNormalOnAdShowFail(listener, error)
                adView.uiScope.launch(Dispatchers.Main) { action() }
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }
        }
    }

    /**
     * widgetDetail is read only in this method, as the argument to autoReload in every branch.
     */
    override fun onAdShowed(ad: IKSdkBaseLoadedAd<*>) {
        when (variant) {
            0 -> {
                val action = WidgetShownAction(
                    adView,
                    ad,
                    listener
                )
                // The launch is not awaited, so autoReload below is called as soon as launch
                // returns, with no ordering against the body of the shown action.
                adView.uiScope.launch { action() }
                adView.autoReload(widgetDetail)
            }

            1 -> {
                val action = WidgetShownAction(
                    adView,
                    ad,
                    listener
                )
                adView.uiScope.launch { action() }
                adView.autoReload(widgetDetail)
            }

            2 -> {
                val action = WidgetShownAction(
                    adView,
                    ad,
                    listener
                )
                adView.uiScope.launch { action() }
                adView.autoReload(widgetDetail)
            }

            else -> {
                // The else branch uses ShowNativeNormalOnAdShowed but still auto-reloads with the
                // same widget detail.
                val action = ShowNativeNormalOnAdShowed(adView, ad, listener)
                adView.uiScope.launch { action() }
                adView.autoReload(widgetDetail)
            }
        }

    }
}
