/*
 * Turns each Adjust attribution update into a campaign bucket ("bigo", "meta" or "none"), sets it
 * as the Firebase "user_campaign" user property, and saves the lowercased network under
 * "adjust_network" for AdjustSdkStarter to read on the next start. It shares
 * ActivityProvider.campaignMatched with AdjustSdkStarter. Both only assign the flag while it is
 * false, so once either sets it true, neither resets it. Google ad id reads are passed on as the
 * Firebase user id.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.adjust.sdk.OnGoogleAdIdReadListener
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.io.DataPrefs

class AdjustAttributionListener(private val context: Context) : OnAttributionChangedListener, OnGoogleAdIdReadListener {

    override fun onAttributionChanged(adjustAttribution: AdjustAttribution?) {
        // Check campaignMatched based on the current adjustAttribution
        if (!ActivityProvider.campaignMatched) {
            val source = adjustAttribution?.network?.lowercase()
            val matched = AdSourceNames.sourceNames.contains(source)
            // With campaign matching disabled the flag is left as it was, so the property can only
            // come out "none" unless it was already true.
            if (AdUnitKeys.campaignMatchEnabled) {
                ActivityProvider.campaignMatched = matched
            }
        }

        // Use the current adjustAttribution network for the campaign property
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        val campaignValue = if (ActivityProvider.campaignMatched) {
            val currentNetwork = adjustAttribution?.network?.lowercase()
            // Any matched network that is not in bigoSourceNames is labelled "meta".
            if (AdSourceNames.bigoSourceNames.contains(currentNetwork)) "bigo" else "meta"
        } else {
            "none"
        }
        firebaseAnalytics.setUserProperty("user_campaign", campaignValue)

        // Always update stored network to current adjustAttribution network
        val network = adjustAttribution?.network?.lowercase() ?: ""
        DataPrefs.prefs?.edit()?.putString("adjust_network", network)?.apply()

        SdkLogger.logDebug("AdjustConfig") { "OnAttributionChangedListener = $adjustAttribution" }
    }

    /**
     * Called back by Adjust.getGoogleAdId from AnalyticsUserIdSetter.fetchGoogleAdId.
     */
    override fun onGoogleAdIdRead(googleAdId: String?) {
        AnalyticsUserIdSetter.setAnalyticsUserId(context, googleAdId)
    }
}
