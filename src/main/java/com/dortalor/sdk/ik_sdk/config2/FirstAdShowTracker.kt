package com.dortalor.sdk.ik_sdk.config2

import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.PendingEventQueue

/**
 * Các event liên quan lần show quảng cáo đầu tiên.
 */
internal class FirstAdShowTracker(
    private val startTime: Long,
    private val adFormat: Int,
    private val adId: String?
) {
    /**
     * Call once the first ad has shown; the duration is measured from startTime, and the pending
     * queue is emptied last.
     */
    suspend fun track() {
        val duration = EventTracker.measureDuration("First Ads showed", startTime)
        EventTracker.trackEvent("app_start_track", duration, adFormat, "showed", adId, null)

        RemoteConfigManager.onFirstAdShown()

        // Thay hàng đợi event bằng một danh sách mới
        PendingEventQueue.events = ArrayList()
    }
}
