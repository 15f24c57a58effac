/*
 * Keeps per-window ad revenue totals in SdkPrefs and fires an Adjust event once the total for the
 * matching country and day window reaches its target. loadThresholdConfig parses the config JSON
 * from DataPrefs and caches it by its text. accumulateRevenue then adds the new revenue to every
 * window still open, and trackCountryThreshold compares one window against its target, calling
 * SdkPrefs.markAdRevenueSent when it fires. AdTracker runs them in that order, so the check sees
 * the amount just added.
 */
package com.dortalor.sdk.ik_sdk.analytics

import android.content.Context
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAdjustRevenueThresholdConfig
import com.dortalor.sdk.ik_sdk.coroutines.ConditionEvaluator
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.dortalor.sdk.ik_sdk.io.SdkPrefs

/**
 * Revenue threshold tracking for Adjust campaigns.
 *
 * Manages accumulated ad revenue per-day in SharedPreferences and
 * triggers Adjust threshold events when revenue targets are met.
 */
object RevenueTracker {

    // Thread-safe cache for the threshold config
    @JvmField
    @Volatile
    var cachedThresholdConfig: IKSdkAdjustRevenueThresholdConfig? = null

    /**
     * Holds the JSON text the cached config was parsed from. The cache is reused only while the
     * stored prefs string equals it exactly.
     */
    @JvmField
    @Volatile
    var cachedThresholdConfigJson: String? = null

    /**
     * Accumulate ad revenue for the current day, recorded to all relevant buckets.
     */
    fun accumulateRevenue(context: Context, revenue: Double, config: IKSdkAdjustRevenueThresholdConfig) {
        val thresholds = config.thresholds
        if (thresholds != null && !thresholds.isEmpty()) {
            // The day count is one-based: on install day daysSinceInstall is 0, so this is 1. With
            // threshold days 3 and 7 and a count of 5, only ad_revenue_total_7d grows, by the
            // revenue converted to Float.
            val daysSince = (ConditionEvaluator.daysSinceInstall(context) + 1).toInt()
            val allDays = runCatching { thresholds.mapNotNull { it.day }.distinct() }.getOrNull()

            allDays?.forEach { day ->
                if (daysSince <= day) {
                    val key = "ad_revenue_total_${day}d"
                    val prev = SdkPrefs.getFloat(key)
                    SdkPrefs.setFloat(key, prev + revenue.toFloat())
                }
            }
        }
    }

    /**
     * Check country threshold and send Adjust event if revenue met.
     */
    fun trackCountryThreshold(context: Context, config: IKSdkAdjustRevenueThresholdConfig, currentCountry: String?) {
        val thresholds = config.thresholds ?: return
        if (thresholds.isEmpty()) return

        val daysSince = (ConditionEvaluator.daysSinceInstall(context) + 1).toInt()

        // Takes the first entry, in config order, whose country equals currentCountry and whose
        // window still covers today. A missing totalRev counts as 0.0, so with a non-blank token
        // the event fires whenever the total is not negative.
        thresholds.firstOrNull {
            val day = it.day
            day != null && it.country == currentCountry && daysSince <= day
        }?.let { item ->
            val key = "ad_revenue_total_${item.day}d"
            val total = SdkPrefs.getFloat(key).toDouble()
            if (item.tokenAdjust?.isNotBlank() == true && total >= (item.totalRev ?: 0.0)) {
                AdjustEvent(item.tokenAdjust).also {
                    Adjust.trackEvent(it)
                    SdkPrefs.markAdRevenueSent()
                }
            }
        }
    }

    /**
     * Load the revenue threshold config from SharedPreferences, with caching.
     */
    fun loadThresholdConfig(): IKSdkAdjustRevenueThresholdConfig? {
        val thresholdJson = DataPrefs.prefs?.getString("prod_data_threshold_config", "").orEmpty()
        if (thresholdJson.isBlank()) return null

        if (cachedThresholdConfig != null && cachedThresholdConfigJson == thresholdJson) {
            return cachedThresholdConfig
        }

        return try {
            val parsed = SDKDataHolder.getObjectSdk(
                thresholdJson, IKSdkAdjustRevenueThresholdConfig::class.java
            )
            cachedThresholdConfig = parsed
            cachedThresholdConfigJson = thresholdJson
            parsed
        } catch (t: Throwable) {
            // A parse failure returns null and leaves the earlier cache untouched.
            null
        }
    }
}
