/*
 * Routes SDK analytics events into the internal AnalyticsProvider, adding connection status, ad
 * format mapping and value chunking along the way, and forwards purchases to Adjust. Most public
 * methods build a Bundle and end in one of two sinks. logEvent always logs, while logFilteredEvent
 * first drops the two FCM event names unless AdUnitKeys.fcmTrackingDisabled is true. logEventPairs
 * picks between those sinks with its internet flag. Nearly every method catches its own
 * exceptions, so a failed log never reaches the caller, and the object keeps no state of its own.
 */
package com.dortalor.sdk.ik_sdk.analytics

import android.os.Bundle
import android.util.Log
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import com.adjust.sdk.AdjustPurchaseVerificationResult
import com.dortalor.android.sdk.IKBaseApplication
import com.dortalor.sdk.ik_sdk.config.AnalyticsProvider
import com.dortalor.sdk.ik_sdk.core.AdUnitKeys
import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.coroutines.AdFormatMapper
import com.dortalor.sdk.ik_sdk.coroutines.NativeConnector
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.coroutines.StringChunker
import java.util.Locale

/**
 * Centralized analytics event tracking.
 *
 * Handles event logging for the SDK: ad events, revenue tracking, FCM and purchases.
 */
object AnalyticsLogger {

    // ── Core Event Logging ──────────────────────────────────────────────

    /**
     * Log a raw analytics event with Bundle params to the internal [AnalyticsProvider].
     */
    fun logEvent(eventName: String, params: Bundle) {
        // Without an application context the provider call is skipped, yet the debug line below is
        // still written. Any throw becomes an error log instead of reaching the caller.
        try {
            val context = IKBaseApplication.Companion.context()
            if (context != null) {
                AnalyticsProvider.logEvent(context, eventName, params)
            }
            log("logEvent", Log.DEBUG) { "$eventName: $params" }
        } catch (t: Throwable) {
            log("logEvent Error", Log.ERROR) { "$eventName: $params" }
        }
    }

    /**
     * Log an event with status_internet param. Logs to internal analytics.
     */
    fun logEventWithStatus(eventName: String, bundle: Bundle) {
        try {
            // This changes the caller's Bundle in place, so the status_internet entry stays on it
            // after the call.
            bundle.putString("status_internet", if (NetworkMonitor.isConnected) "yes" else "no")
            logEvent(eventName, bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Log FCM token data to analytics.
     */
    fun sendFcmToken(token: String?) {
        try {
            val bundle = Bundle()
            // A null token is chunked as an empty string. Each chunk goes under a one-based key,
            // so three chunks become f_part_1, f_part_2 and f_part_3.
            StringChunker.chunkString(token ?: "").forEachIndexed { index, part: Any? ->
                bundle.putString("f_part_${index + 1}", part as String?)
            }
            // This goes through the filter, so the token event is only logged when
            // AdUnitKeys.fcmTrackingDisabled is true.
            logFilteredEvent("ik_sdk_f_token", bundle)
        } catch (_: Throwable) {
        }

        // This has its own try block, so the native hand-off still happens when the analytics
        // event above fails. The token is placed into the JSON text as given.
        try {
            val context = SdkInitializer.appContext
            NativeConnector.sendData(
                """{
                    "type":"ikn_sdk_fcm_token",
                    "data":"$token",
                    "appId":"${context?.packageName}"
                    }""".trimMargin()
            )
        } catch (_: Throwable) {
        }
    }

    /**
     * Log FCM topic subscription/unsubscription.
     */
    fun trackTopicSubscription(topicName: String?, status: String?) {
        try {
            logFilteredEvent("ik_feature_fcm_track", Bundle().apply {
                putString("action", "topic")
                putString("tp_name", topicName)
                putString("status", status)
            })
        } catch (_: Throwable) {
        }
    }

    // ── Ad Events ───────────────────────────────────────────────────────

    /**
     * Log an ad track event with format, placement, and status.
     */
    fun trackAdEvent(adFormat: String, adStatus: String, screen: String, vararg multiValue: Pair<String, String?>) {
        // Takes the same parameters as AdTracker.trackAdEvent but logs under
        // ad_track_native_latest. Extra pairs are written last, so they override any fixed key
        // with the same name.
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
            logFilteredEvent("ad_track_native_latest", bundle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Log ad revenue data under the given event name.
     */
    fun trackAdRevenue(
        eventName: String,
        revenue: Double,
        currency: String?,
        adUnitName: String?,
        adUnitId: String?,
        adPlatform: String,
        adFormat: String,
        screen: String
    ) {
        try {
            logFilteredEvent(eventName, Bundle().apply {
                // The platform is upper-cased with the device locale and a missing currency
                // becomes USD. Any exception while building or logging is dropped silently.
                putString("ad_platform", adPlatform.uppercase(Locale.getDefault()))
                putString("currency", currency ?: "USD")
                putDouble("value", revenue)
                putString("ad_unit_name", adUnitName)
                putString("ad_network", adUnitId)
                putString("sub_ad_format", adFormat)
                putString("ad_format", AdFormatMapper.mapAdFormat(adFormat))
                putString("ad_id", "")
                putString("placement", screen)
            })
        } catch (e: Exception) {
        }
    }

    /**
     * Log an event with individual key-value chunk splitting for parameter limits.
     */
    fun logEventPairs(eventName: String, internet: Boolean, vararg param: Pair<String, String?>) {
        try {
            val bundle = Bundle().apply {
                putString("status_internet", if (PremiumChecker.isPremium) "yes" else "no")
                // Each value is split by StringChunker, with null treated as "unknown". The first
                // chunk keeps the trimmed key and later chunks add their index, so three chunks of
                // "title" are stored as title, title1 and title2. A value that fits in one chunk
                // is stored whole.
                param.forEach { (key, value) ->
                    val chunks = StringChunker.chunkString(value ?: "unknown").mapIndexed { idx: Int, chunk: Any? ->
                        if (idx == 0) key.trim() to chunk as String? else "${key.trim()}$idx" to chunk as String?
                    }
                    if (chunks.size > 1) {
                        chunks.forEach { (k, v) -> putString(k.trim(), v) }
                    } else {
                        putString(key.trim(), value ?: "unknown")
                    }
                }
            }
            // When internet is true the event goes straight to logEvent and skips the FCM filter.
            // When false it goes through logFilteredEvent.
            if (internet) {
                logEvent(eventName, bundle)
            } else {
                logFilteredEvent(eventName, bundle)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Log an event to internal analytics, skipping FCM events unless the FCM flag is set.
     */
    fun logFilteredEvent(eventName: String, params: Bundle) {
        // Only these two names are gated; every other event passes straight on to the provider.
        if (eventName == "ik_feature_fcm_track" || eventName == "ik_sdk_f_token") {
            if (!AdUnitKeys.fcmTrackingDisabled) return
        }

        try {
            val context = IKBaseApplication.Companion.context()
            if (context != null) {
                AnalyticsProvider.logEvent(context, eventName, params)
            }
            logTracking("logEvent", Log.DEBUG) { "$eventName: $params" }
        } catch (t: Throwable) {
            logTracking("logEvent Error", Log.ERROR) { "$eventName: $params" }
        }
    }

    // ── Purchase Events ─────────────────────────────────────────────────

    /**
     * Callback for the Adjust purchase verification; the result is not used.
     */
    fun logPurchaseVerification(result: AdjustPurchaseVerificationResult) {
    }

    /**
     * Track an in-app purchase via Adjust.
     */
    fun trackPurchase(token: String, revenue: Double, currencyCode: String, param: HashMap<String, String>) {
        // A blank Adjust event token ends the call before any event is built.
        if (token.isBlank()) return
        try {
            AdjustEvent(token).apply {
                // Revenue arrives in millionths of the currency unit, so 1_990_000 becomes 1.99.
                setRevenue(revenue / 1_000_000.0, currencyCode)
                // Every entry is sent as a partner parameter. product_id, purchase_token and
                // order_id are also copied to their own fields, and a missing key leaves null
                // there.
                param.forEach { (key, value) -> addPartnerParameter(key, value) }
                setProductId(param["product_id"])
                setPurchaseToken(param["purchase_token"])
                setOrderId(param["order_id"])
            }.also {
                Adjust.trackEvent(it)
                // The same event is both tracked and submitted for Play Store verification, and
                // the result is handed to logPurchaseVerification.
                Adjust.verifyAndTrackPlayStorePurchase(it) { result -> logPurchaseVerification(result) }
                logTracking("trackingAdjustInAppPurchase", Log.DEBUG) {
                    "token=$token,param=$param"
                }
            }
        } catch (_: Throwable) {
        }
    }

    // ── Debug Logging ───────────────────────────────────────────────────

    /**
     * Log a message with the given priority.
     */
    fun log(message: String, priority: Int, block: () -> Any?) {
        SdkLogger.logSdk("AnalyticsLogger") { "$message:${block()}" }
    }

    /**
     * Log a message to the tracking log channel.
     */
    fun logTracking(message: String, priority: Int, block: () -> Any?) {
        // Passes the priority to SdkLogger.logTracking and joins the message and the block's
        // result with a colon.
        SdkLogger.logTracking(priority) { "$message:${block()}" }
    }
}
