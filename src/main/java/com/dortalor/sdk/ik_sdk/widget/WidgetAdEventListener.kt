package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class WidgetAdEventListener(private val adManager: AdShowManager) : IKShowWidgetAdListener {

    companion object {
        fun describeShowFailure(error: IKAdError) = "onAdShowFail error: $error"
        fun describeReady() = "onAdReady"
        fun describeClick() = "onAdClick"
    }

    override fun onAdShowFail(error: IKAdError) {
        // While the manager is locked, the showing flag stays as it is. Pending is cleared in
        // every case.
        if (!adManager.getIsLocked()) adManager.setIsShowing(false)
        adManager.setPending(false)
        // SupervisorJob replaces the scope's job, so a failing listener does not cancel the scope.
        // This call is forced onto the main dispatcher.
        adManager.getScope().launch(Dispatchers.Main + SupervisorJob()) {
            adManager.showListener?.onAdShowFail(error)
        }
        AdShowManager.trackEvent(adManager, "show_failed", adManager.getScreenName(), "error_code" to error.code.toString(), "message" to error.message)
        adManager.scheduleLazy("loadSAWAd") { describeShowFailure(error) }
    }

    override fun onAdShowed() {
        adManager.setIsShowing(true)
        adManager.setPending(false)
        // No dispatcher is given here, unlike the failure path, so this runs on the scope's own
        // dispatcher.
        adManager.getScope().launch(SupervisorJob()) {
            adManager.showListener?.onAdShowed()
        }
        AdShowManager.trackEvent(adManager, "showed", adManager.getScreenName())
        adManager.scheduleLazy("loadSAWAd") { describeReady() }
    }

    override fun onAdClick() {
        adManager.getScope().launch(SupervisorJob()) {
            adManager.showListener?.onAdClick()
        }
        adManager.scheduleLazy("loadSAWAd") { describeClick() }
    }
}
