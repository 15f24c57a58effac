/*
 * Re-runs a widget ad show for a WidgetAdController. It stops early with a USER_PREMIUM show
 * failure, or else records a pre_show event with recall_ad=yes and starts the show with a
 * WidgetAdShowListener.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.launchWithSupervisorJob
import kotlinx.coroutines.Dispatchers

internal class PreShowLoadCoroutine(private val adView: WidgetAdController) {
    suspend fun run() {
        // When checkPremium returns false, the failure is sent in a supervised coroutine and no
        // show is started.
        if (!PremiumChecker.checkPremium()) {
            adView.log("reCallLoadAd") { "loadFail: ${IKSdkErrorCode.USER_PREMIUM}" }
            adView.scope.launchWithSupervisorJob {
                adView.listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            }
            return
        }
        adView.trackEvent("pre_show", adView.screenName, "recall_ad" to "yes")
        val listener = WidgetAdShowListener(adView)
        // The show starts on Dispatchers.IO; the listener switches its fail and showed callbacks
        // to Main.
        adView.scope.launchWithSupervisorJob(Dispatchers.IO) { adView.showWidgetAd(adView.activity, listener) }
    }
}
