/*
 * On a failed first ad show, records the elapsed duration in a show_failed app_start_track event
 * with the error, logs it, resets SDK state, then empties the pending queue.
 */
package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.config.SdkState
import com.dortalor.sdk.ik_sdk.storage.PendingEventQueue

/** Sends failure tracking and resets state after the first ad fails to show. */
class FirstOpenFailTracker(
    private val startTime: Long,
    private val error: IKAdError,
) {
    suspend fun track() {
        val duration = EventTracker.trackDuration("First Ads fail", startTime)
        EventTracker.trackEvent(
            "app_start_track",
            duration,
            0,
            "show_failed",
            "",
            error,
        )

        EventTracker.log("showSplashScreenAd") { buildFailLog(error) }
        SdkState.resetOnNextStart()

        // Assigns a fresh list instead of clearing, so code still holding the old list keeps its
        // items.
        PendingEventQueue.events = ArrayList()
    }

    companion object {
        fun buildFailLog(error: IKAdError): String = "FirstOpenApp onAdsShowFail_ $error"
    }
}
