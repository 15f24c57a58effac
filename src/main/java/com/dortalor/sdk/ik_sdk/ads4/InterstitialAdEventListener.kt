/*
 * Turns the full-screen ad callbacks for one interstitial show into shared-state updates,
 * analytics events and calls on the caller's AdShowListener. Showing, closing and failing all
 * cancel the Job held in the shared Ref. Showing and failing also set the AdManager showing flag,
 * as does closing. Every tracked event goes out under the "inter" type. Failure either hands off
 * to showCustomAd on the main thread or reports the error straight back to the listener.
 */
package com.dortalor.sdk.ik_sdk.ads4

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.adevents.AdShowListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** Listener hiển thị quảng cáo inter: ghi log, theo dõi sự kiện và báo kết quả về [listener]. */
internal class InterstitialAdEventListener(
    private val job: Ref.ObjectRef<Job?>,
    private val listener: AdShowListener,
    private val showCustom: Boolean,
    private val activity: Activity,
) : FullScreenAdEventListener() {

    /**
     * job.element is read when the callback fires, not when the listener is built, so a Job stored
     * in the Ref by the caller afterwards is still the one cancelled. listener.onAdShowing gets
     * showCount only after the showing flag is set.
     */
    override fun reportShowed(adNetworkName: String, screen: String, scriptName: String, showCount: Int, adUUID: String) {
        val ctl = AdManager; ctl.log("showAds") { "$screen, onAdReady" }
        ctl.setShowing(true); com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(job.element); listener.onAdShowing(showCount)
        // ifBlank turns whitespace-only values into an empty string, so "  " is sent as "". Every
        // success event here also carries the ad UUID and recall_ad fixed to "no".
        AdTracker.trackAdEvent(
            "inter", "showed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
    }
    override fun reportClosed(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        AdManager.log("showAds") { "$screen, onAdDismissed" }
        val ctl = AdManager; ctl.setShowing(false); com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(job.element)
        // The "start" screen gets no listener registered after close. Any other screen, e.g.
        // "home", gets a NoOpAdLoadListener stored under its name.
        if (screen != "start") {
            ctl.addListenerToMap(
                screen,
                NoOpAdLoadListener()
            )
        }
        AdTracker.trackAdEvent(
            "inter", "closed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
        // The dismiss callback is the last step, so the flag reset, the job cancel and the closed
        // event have all happened before caller code runs.
        listener.onAdDismiss()
    }
    override fun reportImpression(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        AdManager.log("showAds") { "$screen, onAdImpression" }
        AdTracker.trackAdEvent(
            "inter", "impression", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
    }
    /**
     * Only tracks the click. It does not log, touch the showing flag or notify the listener.
     */
    override fun reportClicked(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        AdTracker.trackAdEvent(
            "inter", "clicked", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
            "recall_ad" to "no"
        )
    }

    override fun reportShowFailed(adNetworkName: String, screen: String, scriptName: String, error: IKAdError) {
        val ctl = AdManager; ctl.setShowing(false)
        AdManager.log("showAds") { "$screen, onAdShowFailed $error" }
        com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(job.element)
        // Unlike the success events, this one sends error_code and has no ad_custom_id or
        // recall_ad.
        AdTracker.trackAdEvent(
            "inter", "show_failed", screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "error_code" to error.code.toString()
        )
        if (showCustom) {
            AdManager.log("showAds") { "$screen, onAdShowFailed start showCustom" }
            // Hiển thị quảng cáo custom thay thế trên main thread
            ctl.adScope.launch(SupervisorJob() + Dispatchers.Main) {
                // The listener is handed on here, and this branch never calls onAdShowFail itself,
                // so the outcome is reported through showCustomAd.
                ctl.showCustomAd(activity, screen, error, this@InterstitialAdEventListener.listener)
            }
            if (screen != "start") {
                ctl.addListenerToMap(
                    screen,
                    SilentAdLoadListener()
                )
            }
        } else { listener.onAdShowFail(error) }
    }
}
