/*
 * Turns the open ad's show, click, impression, close and show-failure callbacks into tracked
 * "open" events, while keeping AdManager's showing flag and the pending job in step. Showed sets
 * the flag and cancels the job held in jobRef. Closed and show-failed clear the flag, cancel that
 * job and then start loading a fresh ad for the screen. Clicked and impression only track events.
 * The jobRef cell is read at each call, so the job cancelled is whichever one was stored last.
 */
package com.dortalor.sdk.ik_sdk.ads5

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.adevents.FullScreenAdEventListener
import com.dortalor.sdk.ik_sdk.analytics.AdTracker
import com.dortalor.sdk.ik_sdk.ads4.AdManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

// Tracks the open ad's show events and reloads the ad once it is closed or fails to show.
internal class AdShowCallback(
    private val jobRef: Ref.ObjectRef<Job?>,
    private val showListenerForwarder: ShowListenerForwarder,
    private val activity: Activity,
) : FullScreenAdEventListener() {

    override fun reportShowed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adPosition: Int,
        adUUID: String,
    ) {
        AdManager.setShowing(true)
        AdController.log("showAds") { "$screen, onAdReady" }
        // Reads jobRef.element now, not at construction, so a job stored into the shared cell
        // after this listener was built is still the one cancelled.
        com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(jobRef.element)
        showListenerForwarder.failNotifier.onAdShowing(adPosition)
        // A blank value such as "   " is sent as "", so whitespace never reaches the tracker,
        // while a non-blank name such as "admob" passes through unchanged.
        val normalizedAdNetwork = if (adNetworkName.isBlank()) "" else adNetworkName
        val normalizedScreen = if (screen.isBlank()) "" else screen
        val normalizedScriptName = if (scriptName.isBlank()) "" else scriptName
        // The pairs are handed to trackAdEvent one by one in this order, and every event here that
        // sends recall_ad sends "no".
        val parameters = listOf(
            "ad_network" to normalizedAdNetwork,
            "script_name" to normalizedScriptName,
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
        AdTracker.trackAdEvent(
            "open",
            "showed",
            normalizedScreen,
            parameters[0],
            parameters[1],
            parameters[2],
            parameters[3],
        )
    }

    override fun reportClicked(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String,
    ) {
        val normalizedAdNetwork = if (adNetworkName.isBlank()) "" else adNetworkName
        val normalizedScreen = if (screen.isBlank()) "" else screen
        val normalizedScriptName = if (scriptName.isBlank()) "" else scriptName
        val parameters = listOf(
            "ad_network" to normalizedAdNetwork,
            "script_name" to normalizedScriptName,
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
        AdTracker.trackAdEvent(
            "open",
            "clicked",
            normalizedScreen,
            parameters[0],
            parameters[1],
            parameters[2],
            parameters[3],
        )
    }

    override fun reportClosed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String,
    ) {
        AdManager.setShowing(false)
        // Closing cancels the pending job just as showing does, so a close that arrives without a
        // prior showed callback still stops it.
        com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(jobRef.element)
        val normalizedAdNetwork = if (adNetworkName.isBlank()) "" else adNetworkName
        val normalizedScreen = if (screen.isBlank()) "" else screen
        val normalizedScriptName = if (scriptName.isBlank()) "" else scriptName
        val parameters = listOf(
            "ad_network" to normalizedAdNetwork,
            "script_name" to normalizedScriptName,
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
        AdTracker.trackAdEvent(
            "open",
            "closed",
            normalizedScreen,
            parameters[0],
            parameters[1],
            parameters[2],
            parameters[3],
        )
        // The same failNotifier that got onAdShowing in reportShowed now gets onAdDismiss.
        val showListener = showListenerForwarder.failNotifier
        showListener.onAdDismiss()
        AdController.log("showAds") { "$screen, onAdDismissed" }
        // For example, a close on "start" reloads for "inapp", while a close on "home" reloads for
        // "home".
        val refreshScreen = if (screen != "start") screen else "inapp"
        AdController.loadAd(refreshScreen, DismissedReloadListener())
    }

    override fun reportImpression(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        adUUID: String,
    ) {
        val normalizedAdNetwork = if (adNetworkName.isBlank()) "" else adNetworkName
        val normalizedScreen = if (screen.isBlank()) "" else screen
        val normalizedScriptName = if (scriptName.isBlank()) "" else scriptName
        val parameters = listOf(
            "ad_network" to normalizedAdNetwork,
            "script_name" to normalizedScriptName,
            "ad_custom_id" to adUUID,
            "recall_ad" to "no",
        )
        AdTracker.trackAdEvent(
            "open",
            "impression",
            normalizedScreen,
            parameters[0],
            parameters[1],
            parameters[2],
            parameters[3],
        )
        // Impression only tracks and logs; it leaves the showing flag and the job alone.
        AdController.log("showAds") { "$screen, onAdImpression" }
    }

    override fun reportShowFailed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        error: IKAdError,
    ) {
        // Unlike reportShowed, this path makes no onAdShowing call, but it clears the flag and
        // cancels the job as reportClosed does.
        AdManager.setShowing(false)
        AdController.log("showAds") { "$screen, onAdShowFailed $error" }
        com.dortalor.sdk.ik_sdk.adloading.AdController.cancelJob(jobRef.element)
        val normalizedAdNetwork = if (adNetworkName.isBlank()) "" else adNetworkName
        val normalizedScreen = if (screen.isBlank()) "" else screen
        val normalizedScriptName = if (scriptName.isBlank()) "" else scriptName
        // The failure event replaces ad_custom_id and recall_ad with error_code, taken as text
        // from error.code, and each pair is read from a freshly built three-item list.
        AdTracker.trackAdEvent(
            "open",
            "show_failed",
            normalizedScreen,
            listOf(
                "ad_network" to normalizedAdNetwork,
                "script_name" to normalizedScriptName,
                "error_code" to error.code.toString(),
            )[0],
            listOf(
                "ad_network" to normalizedAdNetwork,
                "script_name" to normalizedScriptName,
                "error_code" to error.code.toString(),
            )[1],
            listOf(
                "ad_network" to normalizedAdNetwork,
                "script_name" to normalizedScriptName,
                "error_code" to error.code.toString(),
            )[2],
        )
        // Passing a new SupervisorJob in the context makes it the coroutine's parent in place of
        // the scope's own job, and Dispatchers.Main runs the error report on the main thread.
        AdController.scope.launch(
            SupervisorJob() + Dispatchers.Main,
        ) {
            reportAdErrorCoroutine(
                activity,
                screen,
                error,
                showListenerForwarder,
            )
        }
        AdController.log("showAds") { "$screen, onAdShowFailed start showCustom" }
        // The reload starts right away without waiting for the launched error report, and "start"
        // again maps to "inapp".
        val refreshScreen = if (screen != "start") screen else "inapp"
        AdController.loadAd(refreshScreen, NoOpAdListener())
    }
}
