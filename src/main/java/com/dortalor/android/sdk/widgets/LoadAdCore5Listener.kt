package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.coroutine.CoroutineLauncher
import com.google.ik_sdk.listener.ShowAdCallback
import com.google.ik_sdk.tracking.AdTracking
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.Dispatchers

// classId selects the variant: 0 banner, 1 banner inline, 2 native, 3 normal native.
internal class LoadAdCore5Listener(
    private val adView: IKWidgetAdViewCore,
    private val widgetDetail: IKSdkProdWidgetDetailDto,
    private val listener: IKShowWidgetAdListener,
    private val screenName: String,
    private val classId: Int
) : ShowAdCallback {

    /**
     * Fixes classId at 3 (normal native), so the listener is used without a cast and need not be a
     * LoadAdCoreSdkAdListener.
     */
    constructor(
        adView: IKWidgetAdViewCore,
        screenName: String,
        listener: IKShowWidgetAdListener,
        widgetDetail: IKSdkProdWidgetDetailDto
    ) : this(adView, widgetDetail, listener, screenName, 3)

    /**
     * For classId 0 to 2 the listener must be a LoadAdCoreSdkAdListener, or the cast throws
     * ClassCastException. Any other value, including negatives, takes the else branch.
     */
    override fun onAdClick() {
        when (classId) {
            0 -> {
                val action = LoadAdCore5ClickAction(listener as LoadAdCoreSdkAdListener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }

            1 -> {
                val action = LoadAdCore6ClickAction(listener as LoadAdCoreSdkAdListener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }

            2 -> {
                val action = LoadAdCore8ClickAction(listener as LoadAdCoreSdkAdListener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }

            else -> {
                val action = ShowNativeNormalClickAction(listener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }
        }
    }

    override fun onAdShowFail(error: IKAdError) {
        when (classId) {
            0 -> {
                val action = LoadAdCore5FailAction(
                    listener as LoadAdCoreSdkAdListener,
                    error
                )
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
                // Tracking runs at once on the calling thread. It does not wait for the launched
                // fail action.
                AdTracking.trackEvent(
                    "banner",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            // Banner inline never passes the error to the listener. It resets the view state and
            // starts a fresh load instead.
            1 -> {
                val format = IKAdFormat.BANNER_INLINE
                // This local shadows the property with its cast type.
                val listener = listener as LoadAdCoreSdkAdListener
                adView.trace(
                    "loadAdCoreB1",
                    LoadAdCoreB1Format(
                        format = format,
                        screenName = screenName
                    )
                )
                // The flags are set before the reload is launched, so the reload coroutine finds
                // the view marked not loading, not shown and due for reload.
                adView.isLoading = false
                adView.needsReload = true
                adView.isShown = false
                val action = LoadAdCoreB1Action(
                    adView,
                    listener,
                    format,
                    screenName
                )
                // Runs on loadScope, unlike the other branches, which use uiScope.
                CoroutineLauncher.launchOn(adView.loadScope, Dispatchers.Main) { action() }
                AdTracking.trackEvent(
                    "banner_inline",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            2 -> {
                val action = LoadAdCore8FailAction(
                    listener as LoadAdCoreSdkAdListener,
                    error
                )
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
                AdTracking.trackEvent(
                    "native",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            else -> {
                val action = ShowNativeNormalFailAction(listener, error)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
                AdTracking.trackEvent(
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
     * Launched without Dispatchers.Main, so the action runs on uiScope's own dispatcher.
     */
    override fun onAdShowed(ad: IKSdkBaseLoadedAd) {
        when (classId) {
            0 -> {
                val action = LoadAdCore5ShownAction(
                    adView,
                    ad,
                    listener as LoadAdCoreSdkAdListener
                )
                CoroutineLauncher.launch(adView.uiScope) { action() }
                // autoReload is called right after launching. It does not wait for the shown
                // action to finish.
                adView.autoReload(widgetDetail)
            }

            1 -> {
                val action = LoadAdCore6ShownAction(
                    adView,
                    ad,
                    listener as LoadAdCoreSdkAdListener
                )
                CoroutineLauncher.launch(adView.uiScope) { action() }
                adView.autoReload(widgetDetail)
            }

            2 -> {
                val action = LoadAdCore8ShownAction(
                    adView,
                    ad,
                    listener as LoadAdCoreSdkAdListener
                )
                CoroutineLauncher.launch(adView.uiScope) { action() }
                adView.autoReload(widgetDetail)
            }

            else -> {
                val action = ShowNativeNormalShownAction(adView, ad, listener)
                CoroutineLauncher.launch(adView.uiScope) { action() }
                adView.autoReload(widgetDetail)
            }
        }

    }
}
