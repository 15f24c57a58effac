package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.widget.SdkShowAdListener
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// formatIndex picks the ad format: 0 banner, 1 banner inline, 2 banner collapse, 3 and above native
class ReCallLoadAdListener(
    val core: IKWidgetAdViewCore,
    val listener: IKShowWidgetAdListener,
    val formatIndex: Int
) : SdkShowAdListener {
     /**
      * Every formatIndex takes the same path here. The shimmer is hidden, the ad stored and the
      * listener told inside one block, so the three steps always run together and in this order.
      */
     override fun onAdShowed(ad: IKSdkBaseLoadedAd<*>) {
        when (formatIndex) {
            0 -> {
                // Unlike the other two callbacks, no dispatcher is passed to uiScope.launch here.
                core.uiScope.launch {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            1 -> {
                core.uiScope.launch {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }
            2 -> {
                core.uiScope.launch {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            3 -> {
                core.uiScope.launch {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            else -> {
                core.uiScope.launch {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }
        }
    }


    /**
     * Only this callback differs by format: the first string given to trackAdEvent follows formatIndex. 0 gives
     * "banner", 1 "banner_inline", 2 "banner_collapse", and 3 or anything else "native".
     */
    override fun onAdShowFail(error: IKAdError) {
        when (formatIndex) {
            0 -> {
                // The listener call is handed to uiScope.launch, while trackAdEvent below is called directly. So it
                // need not wait for the listener to run.
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                // error.code is turned into text because every pair value here is a String.
                // "recall_ad" is always "yes" from this class.
                AnalyticsLogger.trackAdEvent(
                    "banner",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )
            }

            1 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                AnalyticsLogger.trackAdEvent(
                    "banner_inline",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message

                )
            }
            2 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                AnalyticsLogger.trackAdEvent(
                    "banner_collapse",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )
            }

            3 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )

            }

            else -> {
                // Any formatIndex outside 0 to 3, negative values included, lands here and is reported
                // as "native".
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                AnalyticsLogger.trackAdEvent(
                    "native",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )
            }
        }
    }
    /**
     * Clicks are handled the same way for every formatIndex: only the listener is called, on
     * Dispatchers.Main through uiScope.launch.
     */
    override fun onAdClick() {
        when (formatIndex) {
            0 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdClick()
                }
            }

            1 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdClick()
                }
            }
            2 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdClick()
                }
            }
            3 -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdClick()
                }

            }

            else -> {
                core.uiScope.launch(Dispatchers.Main) {
                    listener.onAdClick()
                }

            }

        }
    }
}
