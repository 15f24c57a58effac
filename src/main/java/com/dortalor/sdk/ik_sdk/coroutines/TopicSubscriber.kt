/*
 * Subscribes the device to push topics chosen by configuration level and region. At the AM level
 * it resets topics and joins only the lean topic. Otherwise it resolves a region code and joins
 * the topic for that region plus the lean topic, or the ik_ukn topic for excluded or blank
 * regions.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import kotlinx.coroutines.coroutineScope

internal class TopicSubscriber(private val context: Context) {
    suspend fun subscribe() {
        if (AdConfigCache.isAmLevel()) {
            runCatching {
                com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.resetTopics()
                // Nested so a failure here stays local, while a failing resetTopics skips it.
                runCatching { com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_topic_lean") }
            }
            return
        }
        val region = runCatching {
            // The region is lowercased, so "US" gives topic ikn_sdk_tp_us; an exception falls back
            // to ik_ukn.
            coroutineScope { RegionCodeResolver(context).resolve(this) }.lowercase()
        }.getOrNull() ?: "ik_ukn"
        runCatching {
            if (com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.isExcludedRegion(region)) {
                com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_tp_ik_ukn")
            } else if (region.isNotBlank()) {
                com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_tp_$region")
                // Nested so a failure here is contained and the region subscription above still
                // stands.
                runCatching { com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_topic_lean") }
            } else {
                com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker.subscribeToTopic("ikn_sdk_tp_ik_ukn")
            }
        }
    }
}
