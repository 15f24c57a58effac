/*
 * Checks that ad events and host events reach analytics, reading them back from Robolectric's log
 * under the FA and Adjust tags. The three cases are a paid rewarded impression, a host event, and
 * a full-screen native shown through the widget relay.
 */
package com.dortalor.android.sdk

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.adloader.AdMobAdLoader
import com.dortalor.sdk.ik_sdk.analytics.HostAnalytics
import com.dortalor.sdk.ik_sdk.widget.WidgetAdRelay
import androidx.test.core.app.ApplicationProvider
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
        // The ad value is 1_500_000 micros in EUR, which is 1.5, the value every logged event
        // below must carry.
        AdMobAdLoader().createPaidEventListener(null, "reward_admob").onPaidEvent(AdValue.zza(0, "EUR", 1_500_000))
        val events = ShadowLog.getLogsForTag("FA").map { it.msg }
        // Both events must be logged. The trailing comma after the name keeps
        // name=paid_ad_impression from also matching paid_ad_impression_all.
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

    @Test
    fun aFullScreenNativeShownThroughTheWidgetRelayIsTrackedAsAnImpression() {
        val listener = object : IKShowWidgetAdListener {
            override fun onAdShowed() {}
            override fun onAdShowFail(error: IKAdError) {}
            override fun onAdClick() {}
        }
        val relay = WidgetAdRelay(IKWidgetAdViewCore(ApplicationProvider.getApplicationContext()), "home", listener,
            IKSdkProdWidgetDetailDto("home", "native_full", true))
        // the network's shown event, as the full-screen native's show callback hands it on
        relay.onAdShown("home", "admob")
        // The trailing comma keeps the match to ad_track events only. The shown event must log an
        // impression and must not also log the ad as closed.
        val events = ShadowLog.getLogsForTag("FA").map { it.msg }.filter { it.contains("name=ad_track,") }
        assertTrue(events.any { it.contains("ad_status=impression") })
        assertTrue(events.none { it.contains("ad_status=closed") })
    }
}
