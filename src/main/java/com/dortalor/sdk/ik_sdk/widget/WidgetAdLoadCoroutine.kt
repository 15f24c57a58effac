/*
 * Waits up to 30 seconds for the ad view to be shown, then either re-calls the load or starts a
 * new one. If the view is not shown in time, it reports AD_LAYOUT_NOT_SHOWN to the listener.
 */
package com.dortalor.sdk.ik_sdk.widget

import android.view.View
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IkmWidgetAdView
import kotlinx.coroutines.withTimeoutOrNull

internal class WidgetAdLoadCoroutine(
    private val adView: IkmWidgetAdView,
    private val screenName: String,
    private val listener: IKShowWidgetAdListener?
) {
    suspend fun run() {
        val isShown = withTimeoutOrNull(30000L) {
            WaitForShownCoroutine(adView).run()
        }
        // isShown is null on timeout, so only an explicit true goes on; false and timeout both
        // take the failure branch.
        if (isShown == true) {
            // No load starts while an ad is already showing.
            if (adView.adLoader?.isAdShowing == true) return

            if (adView.adLoader?.isRecall == true) {
                with(adView) {
                    if (context != null) {
                        adView.visibility = View.VISIBLE
                        reCallLoadAd(null)
                    }
                }
            } else {
                // Unlike the recall branch, an exception from setting visibility is caught here,
                // and the load still starts.
                runCatching { adView.visibility = View.VISIBLE }
                adView.adLoader?.loadAd(
                    screenName, AdLoadCallback(listener, adView, screenName)
                )
            }
        } else {
            listener?.onAdShowFail(IKAdError(IKSdkErrorCode.AD_LAYOUT_NOT_SHOWN))
        }
    }
}
