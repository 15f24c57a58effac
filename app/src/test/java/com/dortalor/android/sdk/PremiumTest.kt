package com.dortalor.android.sdk

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = SdkTestApp::class)
class PremiumTest {
    @Test
    fun unpaidUserIsNotPremiumAndAdsAreAllowed() {
        // the SDK's start connected the billing; its answers come on the main thread
        var checked = false
        BillingManager.scope.launch {
            PremiumChecker.refresh()
            checked = true
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (!checked && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(checked)
        assertFalse(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))
        assertTrue(PremiumChecker.canShowAds())
        assertTrue(PremiumChecker.canLoadAds())
    }

    @Test
    fun removeAdsProductsAreReadAsJsonArrayOrCommaList() {
        val config = com.dortalor.sdk.ik_sdk.config.RemoteConfigManager.remoteConfig
        config.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "[\"remove_ads\", \"vip_year\"]"))
        assertEquals(setOf("remove_ads", "vip_year"), PremiumChecker.removeAdsProductIds())
        config.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "remove_ads, vip_year"))
        assertEquals(setOf("remove_ads", "vip_year"), PremiumChecker.removeAdsProductIds())
    }
}
