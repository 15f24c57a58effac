/*
 * Counts app sessions and keeps a first-touch time in preferences, then logs both and sends them
 * as one analytics event. The count is read and written back incremented on the IO dispatcher
 * before any logging, so the event carries the value read before this call's increment.
 */
package com.dortalor.sdk.ik_sdk.app

import android.util.Log
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import com.dortalor.sdk.ik_sdk.io.DataPrefs
import com.dortalor.sdk.ik_sdk.io.GetLongAsync
import com.dortalor.sdk.ik_sdk.io.SetLongAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object UserSessionTracker {
    private const val TAG = "IKSdk"
    private const val KEY_SESSION = "user_session"
    private const val KEY_FIRST_TOUCH_TIMESTAMP = "user_first_touch_timestamp"

    /**
     * Adds one so the message shows the value just stored: a read of -1 prints "user session: 0".
     */
    internal fun formatSessionMessage(sessionCount: Long): String = "user session: ${sessionCount + 1}"

    internal fun formatFirstTouchMessage(timestamp: Long): String = "user first touch timestamp: $timestamp"

    suspend fun trackUserSession() {
        // A default of -1 makes the first session store 0.
        val sessionCount = withContext(Dispatchers.IO) { GetLongAsync(KEY_SESSION, -1) }

        withContext(Dispatchers.IO) {
            SetLongAsync(KEY_SESSION, sessionCount + 1)
        }

        SdkLogger.launchLog(Log.DEBUG, "", TAG, true) {
            formatSessionMessage(sessionCount)
        }

        // Zero counts as unset, also when prefs is null, so a timestamp is taken and stored then
        // and reused by later calls.
        var firstTouchTimestamp = DataPrefs.prefs?.getLong(KEY_FIRST_TOUCH_TIMESTAMP, 0L) ?: 0L
        if (firstTouchTimestamp == 0L) {
            firstTouchTimestamp = System.currentTimeMillis()
            DataPrefs.putLong(KEY_FIRST_TOUCH_TIMESTAMP, firstTouchTimestamp)
        }

        SdkLogger.launchLog(Log.DEBUG, "", TAG, true) {
            formatFirstTouchMessage(firstTouchTimestamp)
        }

        AnalyticsLogger.logEventPairs(
            eventName = "ik_info_user",
            internet = true,
            KEY_SESSION to sessionCount.toString(),
            KEY_FIRST_TOUCH_TIMESTAMP to firstTouchTimestamp.toString(),
        )
    }
}
