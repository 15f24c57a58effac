package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.coroutine.CoroutineLauncher
import com.google.ik_sdk.listener.ShowAdCallback
import com.google.ik_sdk.tracking.AdTracking
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.pub.IKAdFormat
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.Dispatchers

// classId 0 handles the collapsible banner of loadAdCore, any other value the one of loadAdCoreB1.
internal class LoadAdCore7Listener(
    private val adView: IKWidgetAdViewCore,
    private val listener: IKShowWidgetAdListener,
    private val screenName: String,
    private val classId: Int
) : ShowAdCallback {

    /**
     * classId 0 needs a LoadAdCoreSdkAdListener, and any other value needs a
     * LoadAdCoreB1SdkAdListener. A mismatch throws ClassCastException on the cast.
     */
    override fun onAdClick() {
        when (classId) {
            0 -> {
                val action = LoadAdCore7ClickAction(listener as LoadAdCoreSdkAdListener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }

            else -> {
                val action = LoadAdCoreB1Click6Action(listener as LoadAdCoreB1SdkAdListener)
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
            }
        }
    }

    /**
     * For classId 0 the error never reaches the listener. The flags are reset first, then a
     * BANNER_COLLAPSE reload is launched on loadScope.
     */
    override fun onAdShowFail(error: IKAdError) {
        when (classId) {
            0 -> {
                val format = IKAdFormat.BANNER_COLLAPSE
                // This local shadows the property with its cast type.
                val listener = listener as LoadAdCoreSdkAdListener
                adView.trace(
                    "loadAdCoreB1",
                    LoadAdCoreB1Format(
                        format = format,
                        screenName = screenName
                    )
                )
                adView.isLoading = false
                adView.needsReload = true
                adView.isShown = false
                val action = LoadAdCoreB1Action(
                    adView,
                    listener,
                    format,
                    screenName
                )
                CoroutineLauncher.launchOn(adView.loadScope, Dispatchers.Main) { action() }
                AdTracking.trackEvent(
                    "banner_collapse",
                    "show_failed",
                    screenName,
                    Pair("error_code", error.code.toString()),
                    Pair("message", error.message)
                )
            }

            else -> {
                val action = LoadAdCoreB1Fail6Action(
                    listener as LoadAdCoreB1SdkAdListener,
                    error
                )
                CoroutineLauncher.launchOn(adView.uiScope, Dispatchers.Main) { action() }
                // Both branches track failures under "banner_collapse".
                AdTracking.trackEvent(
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
     * No autoReload follows here, unlike in LoadAdCore5Listener.
     */
    override fun onAdShowed(ad: IKSdkBaseLoadedAd) {
        when (classId) {
            0 -> {
                val action = LoadAdCore7ShownAction(adView, ad, listener as LoadAdCoreSdkAdListener)
                CoroutineLauncher.launch(adView.uiScope) { action() }
            }

            else -> {
                val action = LoadAdCoreB1Shown6Action(
                    adView,
                    ad,
                    listener as LoadAdCoreB1SdkAdListener
                )
                CoroutineLauncher.launch(adView.uiScope) { action() }
            }
        }
    }

}
