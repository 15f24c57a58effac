package com.dortalor.android.sdk

import com.dortalor.sdk.ik_sdk.adloader.AdMobAdLoader
import com.dortalor.sdk.ik_sdk.analytics.HostAnalytics
import com.google.android.gms.ads.AdValue
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class TrackingTest {

    @Test
    fun aPaidRewardedImpressionIsLoggedToAnalyticsAndAdjust() {
        AdMobAdLoader().createPaidEventListener(null, "reward_admob").onPaidEvent(AdValue.zza(0, "EUR", 1_500_000))
        val events = ShadowLog.getLogsForTag("FA").map { it.msg }
        for (name in listOf("paid_ad_impression", "paid_ad_impression_all")) {
            assertTrue(events.any { it.contains("name=$name,") && it.contains("value=1.5") && it.contains("currency=EUR") && it.contains("sub_ad_format=reward") })
        }
        assertTrue(ShadowLog.getLogsForTag("Adjust").any { it.msg.contains("Ad revenue tracked: source=admob_sdk, revenue=1.5 EUR") })
    }

    @Test
    fun hostEventReachesFirebaseAnalytics() {
        HostAnalytics.logEvent("success_set_app_df", true)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=success_set_app_df") && it.msg.contains("status_internet") })
    }
}
