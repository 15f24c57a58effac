/*
 * Sends analytics events for a full-screen ad's lifecycle through AdTracker.trackAdEvent. Each
 * event is tagged with the ad format given at construction. The instance remembers the last
 * non-blank network name, screen and script name it received, so a later callback with blank
 * arguments reports the earlier values. The recallAd flag goes out as "yes" or "no" on every event
 * except show_failed, and it stays set until resetRecallAd clears it. Because these values carry
 * over between calls, one instance's events share that context.
 */
package com.dortalor.sdk.ik_sdk.adevents

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.analytics.AdTracker

abstract class AdEventTracker(
    adFormat: String,
) : FullScreenAdEventListener() {
    /**
     * Starts empty and is only replaced by a non-blank argument, so an event before any screen is
     * known reports an empty screen.
     */
    var screen: String = ""
    var adFormat: String = adFormat
    var adNetworkName: String = ""
    /**
     * Nullable although it starts as an empty string; only an external null assignment makes
     * events send "unknown", while an empty value is sent unchanged.
     */
    var scriptName: String? = ""
    /**
     * Public and set by callers; each event reads it at send time instead of receiving it as an
     * argument.
     */
    var recallAd: Boolean = false

    /**
     * Blank arguments keep the stored values: after reportPreShow("home", "s1"), a call with
     * screen "" still reports screen "home" and script "s1".
     */
    override fun reportShowed(adNetworkName: String, screen: String, scriptName: String, index: Int, adUUID: String) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "showed",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "ad_custom_id" to adUUID,
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }

    /**
     * Unlike the other events, show_failed carries the error code in place of ad_custom_id and
     * recall_ad.
     */
    override fun reportShowFailed(
        adNetworkName: String,
        screen: String,
        scriptName: String,
        error: IKAdError
    ) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "show_failed",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "error_code" to error.code.toString()
            )
        )
    }

    override fun reportClicked(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "clicked",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "ad_custom_id" to adUUID,
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }

    override fun reportClosed(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "closed",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "ad_custom_id" to adUUID,
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }

    /**
     * Takes no network argument, so ad_network is left out of pre_show and the stored network name
     * is not changed.
     */
    fun reportPreShow(screen: String, scriptName: String) {
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "pre_show",
            screen = this.screen,
            multiValue = *arrayOf(
                "script_name" to (this.scriptName ?: "unknown"),
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }

    override fun reportImpression(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "impression",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "ad_custom_id" to adUUID,
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }

    /**
     * Clears only the flag; screen, network and script name keep their values for the next events.
     */
    fun resetRecallAd() {
        recallAd = false
    }

    /**
     * Overrides the empty default from the base class, so rewards are reported with the same
     * fields as clicks and impressions.
     */
    override fun reportRewarded(adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        if (adNetworkName.isNotBlank()) this.adNetworkName = adNetworkName
        if (screen.isNotBlank()) this.screen = screen
        if (scriptName.isNotBlank()) this.scriptName = scriptName

        AdTracker.trackAdEvent(
            adFormat = adFormat,
            adStatus = "rewarded",
            screen = this.screen,
            multiValue = *arrayOf(
                "ad_network" to this.adNetworkName,
                "script_name" to (this.scriptName ?: "unknown"),
                "ad_custom_id" to adUUID,
                "recall_ad" to if (recallAd) "yes" else "no"
            )
        )
    }
}
