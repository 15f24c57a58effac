package com.dortalor.android.sdk.tracking

import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent

/** Tracking calls open to the host app. */
object IKTrackingHelper {
    /** Sends the Adjust event with this token; a blank token sends nothing. */
    @JvmStatic
    fun trackingAdjustEvent(token: String) {
        if (token.isBlank()) return
        runCatching { Adjust.trackEvent(AdjustEvent(token)) }
    }
}
