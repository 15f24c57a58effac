/*
 * Drives the premium purchase screen and the premium check against Play Billing, using the test
 * hooks on BillingClient, and reads results from views and from analytics lines logged under the
 * "FA" tag. One test registers a Play billing service and waits for the app's BillingHelper to
 * connect. It then feeds product details, checks the prices shown and taps the plan rows and
 * buttons. The other test sets an owned purchase, refreshes PremiumChecker and expects an
 * interstitial show to fail because the user is premium. The @After hook clears both BillingClient
 * test lists so products and purchases do not carry into later tests.
 */
package com.dortalor.android.sdk

import android.app.Application
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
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
import com.sysafen.pdf.nomanland.reader.tools.Device
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import com.meltato.android.sdk.billing.BillingHelper
import com.sysafen.pdf.nomanland.reader.R
import com.sysafen.pdf.nomanland.reader.view.premium.PremiumAct

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PremiumTest {

    @After
    fun noPurchases() {
        // An @After method also runs when a test fails midway, so a purchase set before a failed
        // assertion is still cleared.
        BillingClient.setOwnedPurchasesForTest(null)
        BillingClient.setProductDetailsForTest(null)
    }

    /** A device with Play's billing service (the Play Store app answers its bind intent). */
    private fun deviceWithPlayBilling() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Robolectric's package manager resolves no service for this bind intent unless one is
        // added, so this ResolveInfo under the Play Store package gives the billing client a
        // service to bind to.
        val service = ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "com.android.vending"; name = "InAppBillingService" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(
            Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), service,
        )
    }

    /**
     * True once any FA log line names PremiumActivity with the given action. It scans the whole
     * log so far, so an event logged by an earlier step still counts.
     */
    private fun premiumEvent(action: String) =
        ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=PremiumActivity") && it.msg.contains("action=$action") }

    /**
     * Like premiumEvent, but for click events, matched by the screen value of one row or button
     * (for example OneMonth).
     */
    private fun clicked(screen: String) =
        ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=PremiumActivity") && it.msg.contains("screen=$screen") && it.msg.contains("action=click") }

    /** Whether the view shows the text (in itself or in a view shown inside it). */
    private fun shows(view: View, text: String) = ArrayList<View>().also { view.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.isNotEmpty()

    @Test
    fun premiumScreenShowsPricesAndThePurchaseEndsCancelled() {
        deviceWithPlayBilling()
        // the app's start created the billing process that the premium screen buys through
        val helper = BillingHelper.getInstance()
        // The billing process is created at app start and connects later, so the main looper is
        // idled until it reports connected, before product details are set and the screen opens.
        idleUntil { helper.mBillingProcess?.isConnected == true }
        // There are three products: one one-time purchase and two subscriptions, each priced in
        // micros (1990000 micros is $1.99). The one-time product and the year's subscription share
        // the id android.test.purchased1 and differ only by type.
        BillingClient.setProductDetailsForTest(
            listOf(
                "{\"productId\":\"android.test.purchased1\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$1.99\",\"priceAmountMicros\":1990000,\"priceCurrencyCode\":\"USD\"}}",
                // the month's and the year's subscriptions
                "{\"productId\":\"android.test.purchased\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerToken\":\"m\",\"pricingPhases\":[{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}]}]}",
                "{\"productId\":\"android.test.purchased1\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerToken\":\"y\",\"pricingPhases\":[{\"formattedPrice\":\"$9.99\",\"priceAmountMicros\":9990000,\"priceCurrencyCode\":\"USD\"}]}]}",
            ),
        )
        // setup() runs create, start and resume, so the screen asks for prices as soon as it is
        // built. The price text arrives later, hence the wait on the sale view.
        val premium = Robolectric.buildActivity(PremiumAct::class.java).setup().get()
        val sale = premium.findViewById<TextView>(R.id.activityPremium_subTwoAmountSale)
        idleUntil { sale.text.isNotEmpty() }
        // Play's price is the sale price; the price before the default 20% sale is shown beside it
        assertEquals("$1.99", sale.text.toString())
        // The price before the sale follows from the sale price: 1.99 / (1 - 0.20) = 2.4875, shown
        // as 2.49.
        assertTrue(premium.findViewById<TextView>(R.id.activityPremium_subTwoAmount).text.contains("2.49"))
        // Nothing is owned before any tap; the same check after the cancelled flow shows that the
        // cancel recorded no purchase.
        assertFalse(helper.mBillingProcess!!.isPurchased("android.test.purchased1"))
        // each plan's row shows its price: the month's, the one-time purchase's, the year's
        val plans = listOf(R.id.activityPremium_subOne to "$0.99", R.id.activityPremium_subTwo to "$1.99", R.id.activityPremium_subThree to "$9.99")
        // The rows can fill at different times, so the test waits for all three first. The loop
        // after it then names the price that is missing if one never appeared.
        idleUntil { plans.all { (row, price) -> shows(premium.findViewById(row), price) } }
        for ((row, price) in plans) assertTrue("the plan row does not show $price", shows(premium.findViewById(row), price))

        // the one-time purchase's row, pressed where it lies on the screen
        Device.touch(premium.findViewById(R.id.activityPremium_subTwo))
        // Waits for the PremiumActivity event that the failed first flow logs, since the purchase
        // answer arrives after the tap returns.
        idleUntil { premiumEvent("error first flow") }
        // the user left the payment sheet without paying: the purchase failed as cancelled, nothing is owned
        assertTrue(premiumEvent("error first flow"))
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=premium") && it.msg.contains("purchase_state=error") })
        // the store's cancel answer reached the screen's billing handler too (a failed payment, tracked)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.contains("name=day_payment") && it.msg.contains("action_status=fail") })
        assertFalse(helper.mBillingProcess!!.isPurchased("android.test.purchased1"))

        // the month's and the year's rows and the trial button take a finger too; Close leaves the screen
        Device.touch(premium.findViewById(R.id.activityPremium_subOne))
        Device.touch(premium.findViewById(R.id.activityPremium_subThree))
        Device.touch(premium.findViewById(R.id.activityPremium_btnTrial))
        // Each row and the trial button logs its own click event, so all three screen values must
        // appear in the FA log.
        assertTrue(clicked("OneMonth") && clicked("OneYear") && clicked("Trial"))
        Device.touch(premium.findViewById(R.id.activityPremium_btnClose))
        // isFinishing turns true once finish() has run, which is how leaving the screen is
        // observed here.
        assertTrue(premium.isFinishing)
    }

    /**
     * Runs PremiumChecker.refresh on BillingManager's scope and waits until it returns, idling the
     * main looper every 10 ms so any work the refresh posts to the main thread can run. The test
     * fails if the refresh has not returned within 10 seconds.
     */
    private fun refreshPremium() {
        // Runs the main-thread work already queued before the refresh starts.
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
        // Maps the remote-config key for products that remove ads to remove_ads, so owning that
        // product id should make the user premium.
        RemoteConfigManager.remoteConfig.setDefaultsAsync(mapOf<String, Any>("sdk_other_product_id_will_remove_ads" to "remove_ads"))
        // The device now owns remove_ads, with purchase token t1.
        BillingClient.setOwnedPurchasesForTest(listOf(Purchase("{\"productId\":\"remove_ads\",\"purchaseToken\":\"t1\"}", "")))
        refreshPremium()
        assertTrue(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))

        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        var error: IKAdError? = null
        // With the user premium, the show is expected to end in a show-fail whose code is
        // USER_PREMIUM. The listener keeps only that error.
        IKInterstitialAd().showAd(activity, "open_file", object : IKShowAdListener {
            override fun onAdsShowed() = Unit
            override fun onAdsDismiss() = Unit
            override fun onAdsShowFail(error: IKAdError) { failure(error) }
            override fun onAdsShowTimeout() = Unit
            private fun failure(e: IKAdError) { error = e }
        }, null)
        // Polls the main looper for up to 10 seconds, as refreshPremium does, because the failure
        // callback can come only after posted work runs.
        val deadline = System.currentTimeMillis() + 10_000
        while (error == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(IKSdkErrorCode.USER_PREMIUM.code, error?.code)

        // Clearing the owned purchases and refreshing again must turn premium off, so the premium
        // state follows the latest purchase list and does not stay set.
        BillingClient.setOwnedPurchasesForTest(null)
        refreshPremium()
        assertFalse(PremiumChecker.isPremium)
    }
}
