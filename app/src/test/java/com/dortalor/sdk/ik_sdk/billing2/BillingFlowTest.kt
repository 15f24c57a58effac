/*
 * Drives in-app purchases and subscriptions through `BillingManager2` against a `BillingClient`
 * whose product details and purchase-flow result the tests set. Each test opens an AppCompat
 * activity and waits until the SDK's start has connected billing. It then supplies the product
 * JSON, attaches `handler`, and starts a purchase or subscription that reports to
 * `purchaseListener`. Both listeners append to `outcomes` and `errors`, which the assertions
 * compare. The @After step detaches the listeners, resets the client's test state to a cancelled
 * flow with no products, and clears the in-app cache, so no purchase or callback carries over to
 * the next test.
 */
package com.dortalor.sdk.ik_sdk.billing2

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dortalor.android.sdk.billing.IKBillingController
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingListener
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.android.sdk.listener.pub.IKNewBillingHandlerListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.sysafen.pdf.nomanland.reader.tools.Device.idleUntil
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingFlowTest {
    /**
     * Gathers the purchase listener's results and the handler's purchase and restore calls, in
     * arrival order. Handler errors go to `errors` instead.
     */
    private val outcomes = ArrayList<String>()
    private val errors = ArrayList<IKBillingError>()

    private val purchaseListener = object : IKBillingPurchaseListener {
        override fun onBillingSuccess() { outcomes += "success" }
        override fun onBillingFail(error: IKBillingError) { outcomes += "fail ${error.code}" }
    }

    private val handler = object : IKNewBillingHandlerListener {
        override fun onProductPurchased(productId: String, orderId: String?, purchaseToken: String?) { outcomes += "purchased $productId" }
        // These callbacks are not recorded, so they never affect the assertions.
        override fun onBillingDataSave() = Unit
        override fun onBillingInitialized() = Unit
        override fun onPurchaseHistoryRestored() { outcomes += "restored" }
        override fun onBillingError(error: IKBillingError) { errors += error }
    }

    @After
    fun noBillingState() {
        // Detaches the handler so a later test's callbacks cannot land in this instance's lists.
        BillingManager2.setBillingListener(null)
        BillingManager.purchaseListeners.clear()
        BillingClient.setProductDetailsForTest(null)
        // Puts the flow back to a user cancel that returns no purchases.
        BillingClient.setPurchaseFlowResultForTest(BillingClient.BillingResponseCode.USER_CANCELED, null)
        // Runs the cache clear to completion, so a purchase kept by one test cannot make the next
        // one see the product as owned.
        runBlocking { CacheClearTask(BillingManager.inAppCache).run() }
    }

    @Test
    fun productPurchaseEndsCancelledAndUnpaid() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before `setup`, because an AppCompatActivity refuses to be created
        // without an AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        // the SDK's start connected the billing
        idleUntil { BillingManager.isReady() }
        // Prices are in micros: 2,990,000 micros is 2.99 USD, matching the formatted price.
        BillingClient.setProductDetailsForTest(
            listOf("{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$2.99\",\"priceAmountMicros\":2990000,\"priceCurrencyCode\":\"USD\"}}"),
        )
        // Typed as the public controller interface so the call goes through the API the app uses.
        val billing: IKBillingController = BillingManager2
        billing.setBillingListener(handler)
        billing.purchase(activity, "remove_ads", purchaseListener)

        // Play's sheet opened for the product and the user closed it without paying
        idleUntil { errors.isNotEmpty() }
        // `single` also fails if more or fewer than one error arrived.
        assertEquals(IKSdkBillingErrorCode.BILLING_USER_CANCELED.code, errors.single().code)
        // A cancel reaches neither the purchase listener's success nor its fail, and the handler
        // reports no purchase.
        assertEquals(emptyList<String>(), outcomes)
        assertFalse(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))
        controller.close()
    }

    @Test
    fun subscriptionEndsCancelledAndUnpaid() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        idleUntil { BillingManager.isReady() }
        // Play knows the product as a subscription only: it is asked for as one
        BillingClient.setProductDetailsForTest(
            listOf("{\"productId\":\"vip_month\",\"type\":\"subs\",\"subscriptionOfferDetails\":[{\"offerToken\":\"month\",\"pricingPhases\":[{\"formattedPrice\":\"$0.99\",\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\"}]}]}"),
        )
        BillingManager2.setBillingListener(handler)
        BillingManager2.subscribe(activity, "vip_month", purchaseListener)

        idleUntil { errors.isNotEmpty() }
        assertEquals(IKSdkBillingErrorCode.BILLING_USER_CANCELED.code, errors.single().code)
        assertEquals(emptyList<String>(), outcomes)
        controller.close()
    }

    @Test
    fun purchaseOfAProductPlayDoesNotKnowFails() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        idleUntil { BillingManager.isReady() }
        BillingManager2.setBillingListener(handler)
        BillingManager2.purchase(activity, "no_such_product", purchaseListener)

        // The listener and the handler may answer at different times, so each is awaited on its
        // own.
        idleUntil { outcomes.isNotEmpty() }
        // the listener heard the failure; the app's handler heard that the purchase could not start
        assertEquals(listOf("fail ${IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE.code}"), outcomes)
        idleUntil { errors.isNotEmpty() }
        assertEquals(IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE.code, errors.single().code)
        controller.close()
    }

    /**
     * Shared setup for the tests that choose the flow's result first: it opens an activity, waits
     * for billing, offers remove_ads and starts its purchase.
     */
    private fun purchaseRemoveAds() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        val activity = controller.setup().get()
        idleUntil { BillingManager.isReady() }
        BillingClient.setProductDetailsForTest(
            listOf("{\"productId\":\"remove_ads\",\"type\":\"inapp\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$2.99\",\"priceAmountMicros\":2990000,\"priceCurrencyCode\":\"USD\"}}"),
        )
        BillingManager2.setBillingListener(handler)
        BillingManager2.purchase(activity, "remove_ads", purchaseListener)
    }

    @Test
    fun alreadyOwnedProductRestoresNothing() {
        // Play answers that the user owns the product, yet lists no purchase: the restore finds nothing
        BillingClient.setPurchaseFlowResultForTest(BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null)
        purchaseRemoveAds()
        idleUntil { errors.isNotEmpty() && outcomes.contains("restored") }
        assertEquals(IKSdkBillingErrorCode.BILLING_ITEM_ALREADY_OWNED.code, errors.single().code)
        assertEquals(listOf("restored"), outcomes)
        // The restore found no purchase, so nothing was cached for the product.
        assertFalse(runBlocking { BillingManager.inAppCache.containsPurchase("remove_ads") })
        assertFalse(PremiumChecker.isPremium(ApplicationProvider.getApplicationContext()))
        // and the IAP check answers that the user bought nothing
        BillingManager.scope.launch {
            BillingManager2.checkIap(object : IKBillingListener {
                override fun onBillingSuccess() { outcomes += "bought" }
                override fun onBillingFail() { outcomes += "nothing bought" }
            }, false)
        }
        // Two entries means "restored" plus the IAP check's single answer.
        idleUntil { outcomes.size == 2 }
        assertEquals(listOf("restored", "nothing bought"), outcomes)
    }

    @Test
    fun purchasePlayConfirmsIsKeptAndReported() {
        // only the test gives the user a purchase
        val purchase = Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"remove_ads\",\"purchaseToken\":\"tok\",\"purchaseState\":1}", "sig")
        BillingClient.setPurchaseFlowResultForTest(BillingClient.BillingResponseCode.OK, listOf(purchase))
        purchaseRemoveAds()
        idleUntil { outcomes.size == 2 }
        // Compared as a set because the handler and the listener may report in either order.
        assertEquals(setOf("purchased remove_ads", "success"), outcomes.toSet())
        assertTrue(runBlocking { BillingManager.inAppCache.containsPurchase("remove_ads") })
        // A confirmed purchase must raise no handler error.
        assertEquals(emptyList<IKBillingError>(), errors)
    }
}
