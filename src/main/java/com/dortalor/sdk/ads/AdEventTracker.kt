package com.dortalor.sdk.ads

import android.content.Context
import com.dortalor.android.sdk.ads.model.DortaLorAdFormat
import com.dortalor.android.sdk.ads.model.DortaLorAdType
import com.dortalor.sdk.ik_sdk.analytics.AnalyticsLogger

/** The house ads' events, logged through the SDK's analytics. Written from its callers. */
object AdEventTracker {
    fun track(context: Context, event: String, adUnitId: String, format: DortaLorAdFormat, type: DortaLorAdType, placement: String?) {
        AnalyticsLogger.trackAdEvent(format.value, event, placement.orEmpty(), "ad_unit_id" to adUnitId, "ad_type" to type.value)
    }
}
