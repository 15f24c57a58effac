package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.f0.j
import com.google.ik_sdk.g0.h_2
import com.google.ik_sdk.s.o
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBaseLoadedAd
import com.sysafen.pdf.nomanland.reader.view.dialog.ExitAppDialogAdListener
import kotlinx.coroutines.Dispatchers

// classId picks the ad format: 0 banner, 1 banner inline, 2 banner collapse, 3 and above native
class ReCallLoadAdListener(
    val core: IKWidgetAdViewCore,
    val listener: ExitAppDialogAdListener,
    val classId: Int
) : o {
     /**
      * Every classId takes the same path here. The shimmer is hidden, the ad stored and the
      * listener told inside one block, so the three steps always run together and in this order.
      */
     override fun onAdShowed(ad: IKSdkBaseLoadedAd) {
        when (classId) {
            0 -> {
                // Unlike the other two callbacks, no dispatcher is passed to h_2.a here.
                h_2.a(core.uiScope) {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            1 -> {
                h_2.a(core.uiScope) {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }
            2 -> {
                h_2.a(core.uiScope) {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            3 -> {
                h_2.a(core.uiScope) {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }

            else -> {
                h_2.a(core.uiScope) {
                    core.hideShimmer()
                    core.ccAdView = ad
                    listener.onAdShowed()
                }
            }
        }
    }


    /**
     * Only this callback differs by format: the first string given to j.a follows classId. 0 gives
     * "banner", 1 "banner_inline", 2 "banner_collapse", and 3 or anything else "native".
     */
    override fun onAdShowFail(error: IKAdError) {
        when (classId) {
            0 -> {
                // The listener call is handed to h_2.a, while j.a below is called directly. So j.a
                // need not wait for the listener to run.
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                // error.code is turned into text because every pair value here is a String.
                // "recall_ad" is always "yes" from this class.
                j.a(
                    "banner",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )
            }

            1 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                j.a(
                    "banner_inline",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message

                )
            }
            2 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                j.a(
                    "banner_collapse",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )
            }

            3 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                j.a(
                    "native",
                    "show_failed",
                    core.screenName,
                    "recall_ad" to "yes",
                    "error_code" to error.code.toString(),
                    "message" to error.message
                )

            }

            else -> {
                // Any classId outside 0 to 3, negative values included, lands here and is reported
                // as "native".
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdShowFail(error)
                }
                j.a(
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
     * Clicks are handled the same way for every classId: only the listener is called, on
     * Dispatchers.Main through h_2.a.
     */
    override fun onAdClick() {
        when (classId) {
            0 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdClick()
                }
            }

            1 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdClick()
                }
            }
            2 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdClick()
                }
            }
            3 -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdClick()
                }

            }

            else -> {
                h_2.a(core.uiScope, Dispatchers.Main) {
                    listener.onAdClick()
                }

            }

        }
    }
}
