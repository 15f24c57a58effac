/*
 * Re-requests a widget ad. For a premium user, it reports a USER_PREMIUM show failure and stops.
 * Otherwise it logs a pre_show event marked recall_ad and starts a load block on the main
 * dispatcher, with a listener built on the same core.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ReCallLoadAdCoreAction(private val core: IKWidgetAdViewCore) {

    suspend operator fun invoke() {
        if (!PremiumChecker.canShowAds()) {
            core.logDebug("reCallLoadAd") {
                "user premium, ad is not shown"
            }
            core.showWidgetAdListener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        AnalyticsLogger.trackAdEvent(
            "widget", "pre_show", core.screenName, "recall_ad" to "yes"
        )
        val sdkAdListener = ReCallLoadAdCoreAdListener(core)
        val myRunnable = ReCallLoadAdCoreBlock(core, sdkAdListener)
        // The launch returns at once, so invoke finishes before the block runs on the UI scope.
        core.uiScope.launch(Dispatchers.Main) { myRunnable() }
    }

}
