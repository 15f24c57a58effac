package com.dortalor.android.sdk

import com.dortalor.android.sdk.tracking.IKTrackingHelper
import com.dortalor.sdk.ik_sdk.analytics.a_2
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    @Test
    fun adjustEventReachesTheAttributionStandIn() {
        IKTrackingHelper.trackingAdjustEvent("631jsi")
        assertTrue(ShadowLog.getLogsForTag("Adjust").any { it.msg.contains("token=631jsi") })
    }

    @Test
    fun hostEventReachesFirebaseAnalytics() {
        a_2.a("success_set_app_df", true)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=success_set_app_df") && it.msg.contains("status_internet") })
    }
}
