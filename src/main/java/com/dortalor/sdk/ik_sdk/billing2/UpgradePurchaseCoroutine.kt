/*
 * Runs a subscription upgrade from oldProductId to productId on the shared billing manager. The
 * product is tracked first. When no old id is given, support for subscription updates is checked,
 * cached on the manager, and a failure is sent to the purchase callback. Otherwise the details
 * query and launch run on the Default dispatcher.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpgradePurchaseCoroutine(
    private val activity: Activity,
    private val oldProductId: String,
    private val productId: String
) {
    private var listener: IKBillingPurchaseListener? = null

    suspend fun invoke() {
        // Without a billing manager the call returns and reports nothing.
        val manager = BillingManager2.billingManager ?: return
        val cb = PurchaseCallback2(listener)
        manager.trackProduct(productId)
        // Without an old product id the billing client must support subscription updates
        if (oldProductId.isBlank()) {
            // The check runs again on each call until it passes once, because only a false value
            // is rechecked.
            if (!manager.subscriptionUpdateSupported) {
                // When the manager is not ready, the client is never asked; a null client also
                // compares unequal to OK and gives false.
                val ok = manager.isReady() && manager.client?.isFeatureSupported(
                    BillingClient.FeatureType.SUBSCRIPTIONS_UPDATE
                )?.responseCode == BillingClient.BillingResponseCode.OK
                manager.subscriptionUpdateSupported = ok
            }
            if (!manager.subscriptionUpdateSupported) {
                cb.onPurchaseFail(productId, IKSdkBillingErrorCode.BILLING_UPGRADE_NOT_VALID)
                return
            }
        }

        withContext(Dispatchers.Default) {
            // invoke suspends until run returns on the background dispatcher.
            ProductDetailsQuery2(manager, productId, cb, activity, oldProductId).run()
        }
    }
}
