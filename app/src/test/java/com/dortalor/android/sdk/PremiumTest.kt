package com.dortalor.android.sdk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import com.dortalor.android.sdk.format.intertial.IKInterstitialAd
import com.dortalor.android.sdk.listener.pub.IKShowAdListener
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.billing2.BillingManager
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Robolectric
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PremiumTest {
    @Test
    fun unpaidUserIsNotPremiumAndAdsAreAllowed() {
        // the SDK's start connected the billing; its answers come on the main thread
        refreshPremium()
        assertFalse(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))
        assertTrue(PremiumChecker.canShowAds())
        assertTrue(PremiumChecker.canLoadAds())
    }

    @After
    fun noPurchases() {
        BillingClient.setOwnedPurchasesForTest(null)
    }

    private fun refreshPremium() {
        shadowOf(Looper.getMainLooper()).idle()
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
    }

    @Test
    fun ownerOfARemoveAdsProductGetsNoInterstitial() {
        RemoteConfigManager.remoteConfig.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "remove_ads"))
        BillingClient.setOwnedPurchasesForTest(listOf(Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\"}", "")))
        refreshPremium()
        assertTrue(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        var error: IKAdError? = null
        IKInterstitialAd().showAd(activity, "open_file", object : IKShowAdListener {
            override fun onAdsShowed() = Unit
            override fun onAdsDismiss() = Unit
            override fun onAdsShowFail(error: IKAdError) { failure(error) }
            override fun onAdsShowTimeout() = Unit
            private fun failure(e: IKAdError) { error = e }
        }, null)
        val deadline = System.currentTimeMillis() + 10_000
        while (error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(IKSdkErrorCode.USER_PREMIUM.code, error?.code)

        BillingClient.setOwnedPurchasesForTest(null)
        refreshPremium()
        assertFalse(PremiumChecker.isPremium)
    }

    @Test
    fun removeAdsProductsAreReadAsJsonArrayOrCommaList() {
        val config = RemoteConfigManager.remoteConfig
        config.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "[\"remove_ads\", \"vip_year\"]"))
        assertEquals(setOf("remove_ads", "vip_year"), PremiumChecker.removeAdsProductIds())
        config.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "remove_ads, vip_year"))
        assertEquals(setOf("remove_ads", "vip_year"), PremiumChecker.removeAdsProductIds())
    }
}
