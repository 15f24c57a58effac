/*
 * Builds analytics events through one private log step, which turns key/value pairs into a Bundle,
 * hands it to AnalyticsProvider and swallows any exception that call throws. The public methods
 * differ only in the event name and the pairs they add. The ad methods share the action, status
 * and screen pairs from adsParams. Adjust is reached only through trackAdRevenue, which needs no
 * context.
 */
package com.google.sdk_bmik

import android.content.Context
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.dortalor.sdk.ik_sdk.config.AnalyticsProvider
import com.meltato.android.sdk.model.dto.ActionAdsName
import com.meltato.android.sdk.model.dto.ActionWithAds
import com.meltato.android.sdk.model.dto.AdsPlatformFormatName
import com.meltato.android.sdk.model.dto.AdsPlatformName
import com.meltato.android.sdk.model.dto.StatusAdsResult
import com.meltato.android.sdk.model.dto.TrackingEventName

/** The old SDK's events, sent to Firebase Analytics (and ad revenue to Adjust); without a context nothing is sent. */
object TrackingHelper {
    /**
     * Null values are dropped rather than stored. Pairs go in order and Bundle keeps the last
     * value put for a key, so a later pair with the same key wins.
     */
    private fun log(context: Context?, eventName: String, params: List<Pair<String, String?>>) {
        val appContext = context ?: return
        val bundle = Bundle()
        params.forEach { (key, value) -> if (value != null) bundle.putString(key, value) }
        runCatching { AnalyticsProvider.logEvent(appContext, eventName, bundle) }
    }

    fun trackCustomEvent(context: Context?, eventName: String, vararg param: Pair<String, String>) {
        log(context, eventName, param.toList())
    }

    /** An action on a screen: event [eventName], with the screen's class, the screen and the action. */
    fun trackScreenAction(context: Context?, eventName: String, screenClass: String, screen: String?, action: String?) {
        log(context, eventName, listOf("screen_class" to screenClass, "screen" to screen, "action" to action))
    }

    fun trackAppEvent(context: Context?, eventName: TrackingEventName, vararg event: Pair<String, String>) {
        log(context, eventName.value, event.toList())
    }

    /**
     * Keys and values go through toString, so ("count" to 3) sends "3". A null value is dropped,
     * and a null key becomes the key "null".
     */
    fun trackNamedEvent(context: Context?, eventName: String, vararg event: Pair<*, *>) {
        log(context, eventName, event.map { (key, value) -> key.toString() to value?.toString() })
    }

    private fun adsParams(
        statusResult: StatusAdsResult, screen: String, actionWithAds: ActionWithAds,
    ): List<Pair<String, String?>> =
        listOf("action" to actionWithAds.value, "status" to statusResult.value, "screen" to screen)

    /** An ad step: event "ads_<ad>", with the action, status, screen, placement, eCPM and format. */
    fun trackAdsAction(
        context: Context?, actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, placement: String?, valueEcpm: String, format: String?,
    ) {
        // With actionName.value "show" the event is "ads_show". A null placement or format is left
        // out, while ecpm is always sent.
        log(
            context, "ads_${actionName.value}",
            adsParams(statusResult, screen, actionWithAds) + listOf("placement" to placement, "ecpm" to valueEcpm, "format" to format),
        )
    }

    fun trackAdsActionWithParams(
        context: Context?, actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, placement: String?, valueEcpm: String, format: String?, vararg event: Pair<String, String>,
    ) {
        // The extra pairs come last, so an extra ("screen" to x) replaces the screen from
        // adsParams.
        log(
            context, "ads_${actionName.value}",
            adsParams(statusResult, screen, actionWithAds) +
                listOf("placement" to placement, "ecpm" to valueEcpm, "format" to format) + event.toList(),
        )
    }

    fun trackAdsActionBasic(
        context: Context?, actionName: ActionAdsName, statusResult: StatusAdsResult, screen: String,
        actionWithAds: ActionWithAds, vararg event: Pair<String, String>,
    ) {
        // Unlike the two methods above, this sends no placement, ecpm or format keys.
        log(context, "ads_${actionName.value}", adsParams(statusResult, screen, actionWithAds) + event.toList())
    }

    /** A paid ad impression: event [eventName] with the platform, value, currency, ad and screen; also to Adjust when [isAdjust]. */
    fun trackPaidAdImpression(
        context: Context?, eventName: String, adsPlatformName: AdsPlatformName, value: Double, currency: String?,
        nameAdType: String?, adName: String?, format: AdsPlatformFormatName, platformAdId: String?,
        originScreen: String?, isAdjust: Boolean,
    ) {
        // value goes through Double.toString, so 0.0001 is sent as "1.0E-4". A null currency
        // becomes "USD", here and for Adjust.
        log(
            context, eventName,
            listOf(
                "ad_platform" to adsPlatformName.value, "value" to value.toString(), "currency" to (currency ?: "USD"),
                "ad_type" to nameAdType, "ad_name" to adName, "ad_format" to format.value,
                "ad_unit_id" to platformAdId, "screen" to originScreen,
            ),
        )
        // Runs even when context is null, because log's early return ends only log.
        if (isAdjust) trackAdRevenue(value, currency ?: "USD", hashMapOf("ad_platform" to adsPlatformName.value))
    }

    /** Ad revenue to Adjust, with its parameters (e.g. ad_type). */
    fun trackAdRevenue(value: Double, currency: String, params: HashMap<String, String>) {
        val event = AdjustEvent("ad_revenue")
        event.setRevenue(value, currency)
        // Every entry becomes a partner parameter. Nothing here catches an exception thrown by
        // Adjust.
        params.forEach { (key, paramValue) -> event.addPartnerParameter(key, paramValue) }
        Adjust.trackEvent(event)
    }
}
