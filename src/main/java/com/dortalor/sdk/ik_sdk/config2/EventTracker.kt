package com.dortalor.sdk.ik_sdk.config2

import android.app.Activity
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.adevents.AdsListener
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/** The splash's first-ad flow: its log, its events and the show of the first ad. */
object EventTracker {
    fun log(tag: String, message: () -> String?) = SdkLogger.logDebug(tag, message)

    /** Logs the flow's step [name] (start_show_timeout, forge_dismiss_ad, dismiss_ad) as an analytics event. */
    fun trackEvent(name: String) {
        AnalyticsLogger.logEventPairs(name, false)
    }

    /** Runs [block] every [intervalMs] until it gives a value or [timeoutMs] has passed (then null). */
    suspend fun <T> pollUntilResult(timeoutMs: Long, intervalMs: Long, block: suspend () -> T?): T? =
        withTimeoutOrNull(timeoutMs) {
            var result = block()
            while (result == null) {
                delay(intervalMs)
                result = block()
            }
            result
        }

    /**
     * Shows the first ad on [activity] as the first-ad config (sdk_data_first_config) names it, in a scope of its own
     * off the main thread (the show's time-out ends it); [listener] hears the end: dismissed, failed, or timed out as dismissed.
     */
    suspend fun showAdCore(activity: Activity, screen: String, listener: IKShowAdListener) {
        val kind = withContext(Dispatchers.IO) { FirstAdAwaiter().await() }.adFormat ?: "inter"
        log("runningShowFirstAd") { "show $screen kind=$kind" }
        val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        scope.launch {
            ShowFirstAdCoroutine(kind, activity, object : AdsListener {
                // AdCallbackDispatcher calls this when the ad is on screen
                override fun onAdsError(adUnit: Int, format: String) = listener.onAdsShowed()

                override fun onAdsDismiss() = listener.onAdsDismiss()

                override fun onAdsShowFail(error: IKAdError) = listener.onAdsShowFail(error)
            }).run(scope)
        }
    }
}
