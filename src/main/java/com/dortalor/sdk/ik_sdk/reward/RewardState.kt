/*
 * Turns each rewarded-ad event into one AdTracker.trackAdEvent call. The call carries the format
 * given at construction (default "reward"), a status word, the screen, and three named parameters.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.sdk.ik_sdk.analytics.AdTracker

/** Tracks a shown rewarded (or rewarded interstitial) ad's reward, impression and click events (written from the two forwarders). */
class RewardState(private val adFormat: String = "reward") {
    fun reportRewarded(adNetworkName: String, screen: String, scriptName: String, adUUID: String) =
        track("rewarded", adNetworkName, screen, scriptName, adUUID)

    fun reportImpression(adNetworkName: String, screen: String, scriptName: String, adUUID: String) =
        track("impression", adNetworkName, screen, scriptName, adUUID)

    fun reportClicked(adNetworkName: String, screen: String, scriptName: String, adUUID: String) =
        track("clicked", adNetworkName, screen, scriptName, adUUID)

    /**
     * Every report goes through here, so all three statuses send the same parameter set. Screen,
     * network and script pass through ifBlank, so a blank value such as "  " goes out as "".
     * adUUID is sent as it is.
     */
    private fun track(status: String, adNetworkName: String, screen: String, scriptName: String, adUUID: String) {
        AdTracker.trackAdEvent(
            adFormat, status, screen.ifBlank { "" },
            "ad_network" to adNetworkName.ifBlank { "" },
            "script_name" to scriptName.ifBlank { "" },
            "ad_custom_id" to adUUID,
        )
    }
}
