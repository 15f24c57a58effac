/*
 * Builds the Adjust configuration from the AdUnitKeys token and environment, and adds the Facebook
 * app id when that resource exists. Before Adjust reports anything, it works out the campaign
 * bucket from the network that AdjustAttributionListener saved in an earlier run. It then sets the
 * "user_campaign" user property, registers the listener and starts the SDK.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.android.datasourceadapter.R
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.io.DataPrefs

/**
 * Initializes the Adjust SDK for attribution tracking.
 */
internal class AdjustSdkStarter(private val appContext: Context) {
    fun initialize() {
        val config = AdjustConfig(
            appContext, AdUnitKeys.adjustToken.trim(), AdUnitKeys.adjustEnvironment
        )
        try {
            // getString throws when the resource is missing. The error is dropped and setup
            // continues without a Facebook app id.
            config.setFbAppId(appContext.getString(R.string.facebook_application_id))
        } catch (_: Throwable) { /* Ignore if the resource is missing */
        }
        SdkLogger.launchLog(3, "", "AdjustConfig", true) {
            "token = ${AdUnitKeys.adjustToken.trim()}, environment = ${AdUnitKeys.adjustEnvironment}"
        }
        SdkLogger.logDebug("AdjustConfig") {
            "token = ${AdUnitKeys.adjustToken.trim()}, environment = ${AdUnitKeys.adjustEnvironment}"
        }

        //last network source stored from adjust
        val lastNetworkSource = DataPrefs.prefs?.getString("adjust_network", "") ?: ""
        // Same rule as the listener: the flag is only raised from false, and only when campaign
        // matching is enabled.
        if (!ActivityProvider.campaignMatched) {
            val matched = AdSourceNames.sourceNames.contains(lastNetworkSource.lowercase())
            if (AdUnitKeys.campaignMatchEnabled) {
                ActivityProvider.campaignMatched = matched
            }
        }

        // Determine campaign type based on the network source from adjust
        val campaignSource = if (ActivityProvider.campaignMatched) {
            val isBigoSource = AdSourceNames.bigoSourceNames.contains(
                lastNetworkSource.lowercase()
            )
            // For example, a stored network found in both sourceNames and bigoSourceNames gives
            // "bigo", and one found only in sourceNames gives "meta".
            if (isBigoSource) "bigo" else "meta"
        } else {
            "none"
        }

        FirebaseAnalytics.getInstance(appContext).setUserProperty("user_campaign", campaignSource)
        // The listener has to be set before initSdk so that attribution updates from this start
        // are delivered to it.
        config.setOnAttributionChangedListener(AdjustAttributionListener(appContext))
        Adjust.initSdk(config)
    }
}
