package com.dortalor.sdk.ik_sdk.analytics

import android.os.Bundle
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import com.dortalor.sdk.ik_sdk.coroutines.AdFormatMapper
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.dortalor.sdk.ik_sdk.storage.RevenueCallbacks

/**
 * Centralized ad tracking utilities.
 *
 * Provides cross-cutting ad tracking that spans multiple subsystems.
 */
object AdTracker {

    /**
     * Track an ad event (ad_track) with format, placement, and status.
     */
    fun trackAdEvent(adFormat: String, adStatus: String, screen: String, vararg multiValue: Pair<String, String?>) {
        // This builds the same bundle as AnalyticsLogger.trackAdEvent, but logs it under ad_track
        // instead of ad_track_native_latest.
        try {
            val bundle = Bundle().apply {
                putString("status_internet", if (NetworkMonitor.isConnected) "yes" else "no")
                putString("sub_ad_format", adFormat)
                putString("ad_format", AdFormatMapper.mapAdFormat(adFormat))
                putString("placement", screen)
                putString("ad_status", adStatus)
                putString("ad_action", "show")
                multiValue.forEach { (key, value) -> putString(key, value) }
            }
            AnalyticsLogger.logFilteredEvent("ad_track", bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Full ad revenue tracking: logs to analytics + counts for threshold.
     */
    fun trackRevenue(
        adNetwork: String, revenue: Double, currency: String?, adUnitName: String?,
        adUnitId: String?, adFormat: String, screen: String
    ) {
        // Log to analytics. The FCM feature flag (FcmFeatureFlag, left out of the build with the FCM service it needs)
        // picks the custom event name while it is on; without it the flag stays off.
        AnalyticsLogger.trackAdRevenue(
            AdUnitKeys.AD_REVENUE_EVENT_FALLBACK,
            revenue, currency, adUnitName, adUnitId, adNetwork, adFormat, screen
        )
        // Every revenue callback logs two events: the one above, plus
        // the secondary event.
        AnalyticsLogger.trackAdRevenue(
            AdUnitKeys.AD_REVENUE_EVENT_SECONDARY,
            revenue, currency, adUnitName, adUnitId, adNetwork, adFormat, screen
        )

        // Count threshold (only if first revenue not yet sent)
        val context = IKBaseApplication.Companion.context()
        // Without an application context, only the two analytics events above are sent.
        if (context != null) {
            try {
                val prefs = DataPrefs.prefs
                // Counting also runs when prefs are unavailable. Once ad_revenue_sent_once is
                // true, revenue is no longer accumulated and no threshold event is checked.
                if (prefs == null || !prefs.getBoolean("ad_revenue_sent_once", false)) {
                    // A blank or unparseable stored config yields null, which skips both steps.
                    val config = RevenueTracker.loadThresholdConfig()
                    if (config != null) {
                        // Revenue is accumulated before the check, so the revenue just earned
                        // counts toward the threshold in this same call.
                        RevenueTracker.accumulateRevenue(context, revenue, config)
                        RevenueTracker.trackCountryThreshold(context, config, RevenueCallbacks.currentCountry)
                    }
                }
            } catch (t: Throwable) {
                // Threshold error ignored
            }
        }
    }

    /**
     * Log an event into track pipeline.
     */
    fun logTrackedEvent(eventName: String, vararg param: Pair<String, String?>) {
        // Passing false routes the event through logFilteredEvent.
        AnalyticsLogger.logEventPairs(eventName, false, *param)
    }

    /**
     * Track an ad load/fill event via filtered track pipeline (ad_track).
     */
    fun trackAdLoad(
        startTime: Long,
        priority: Int,
        adFormat: String,
        adUnit: String,
        adNetwork: String,
        adStatus: String,
        adUUID: String,
        vararg multiValue: Pair<String, String?>
    ) {
        val params = mutableListOf<Pair<String, String?>>()
        // This is the elapsed time in milliseconds. For example, start 1000 and now 1250 gives
        // "250".
        params.add("time" to runCatching { System.currentTimeMillis() - startTime }.getOrDefault(0).toString())
        params.add("priority" to priority.toString())
        params.add("ad_network" to adNetwork)
        params.add("ad_unit_name" to adUnit)
        params.add("sub_ad_format" to adFormat)
        params.add("ad_format" to AdFormatMapper.mapAdFormat(adFormat))
        params.add("ad_status" to adStatus)
        params.add("ad_action" to "load")
        params.add("ad_custom_id" to adUUID)
        // Caller pairs come after the fixed ones and are written in order, so a repeated key
        // overwrites the fixed value.
        params.addAll(multiValue)
        AnalyticsLogger.logEventPairs("ad_track", false, *params.toTypedArray())
    }
}
