package com.dortalor.android.sdk.widgets

import com.google.ik_sdk.common.AdAvailabilityChecker
import com.google.ik_sdk.common.CoroutineLauncher
import com.google.ik_sdk.tracking.AdEventTracker
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.Dispatchers

internal class ReCallLoadAdCoreAction(private val core: IKWidgetAdViewCore) {

    suspend operator fun invoke() {
        // Premium users get a show failure instead of a load, so the listener still hears back.
        if (!AdAvailabilityChecker.canShowAd()) {
            core.logDebug("reCallLoadAd") {
                "user premium, ad is not shown"
            }
            core.listener?.onAdShowFail(IKAdError(IKSdkErrorCode.USER_PREMIUM))
            return
        }
        AdEventTracker.trackEvent(
            "widget", "pre_show", core.adFormat, "recall_ad" to "yes"
        )
        val sdkAdListener = ReCallLoadAdCoreAdListener(core)
        val myRunnable = ReCallLoadAdCoreRunner(core, sdkAdListener)
        // The reload runs on the main dispatcher inside the widget's UI scope.
        CoroutineLauncher.launch(core.uiScope, Dispatchers.Main, myRunnable)
    }

}
