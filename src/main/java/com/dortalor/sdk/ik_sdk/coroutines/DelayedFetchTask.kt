package com.dortalor.sdk.ik_sdk.coroutines

import android.app.Activity
import kotlinx.coroutines.delay

/**
 * Chờ thêm một chút khi ExcludedActivityCheck còn báo đúng, rồi trả về Activity hiện tại
 * (null nếu không lấy được).
 */
internal class DelayedFetchTask {
    /**
     * This waits at most 500 ms (300 + 200). The Activity is read after the waits and returned
     * even if the excluded check still holds.
     */
    suspend fun run(): Activity? {
        if (ExcludedActivityCheck.isExcludedActivityShowing()) {
            delay(DELAY_FIRST)
        }
        if (ExcludedActivityCheck.isExcludedActivityShowing()) {
            delay(DELAY_SECOND)
        }
        return activityClass
    }

    private val activityClass: Activity?
        get() = try {
            ActivityTracker.currentActivity
        } catch (_: Throwable) {
            null
        }

    companion object {
        const val DELAY_FIRST = 300L
        const val DELAY_SECOND = 200L
    }
}
