package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryPurchasesParams
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * The SDK's connection to Google Play Billing: connects at SDK start and, once connected, has PremiumChecker
 * recheck the user's owned products.
 */
object BillingManager {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @Volatile
    private var client: BillingClient? = null

    fun initialize(context: Context) {
        if (client != null) return
        val billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener { _, _ -> scope.launch { PremiumChecker.refresh() } }
            .build()
        client = billingClient
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    scope.launch { PremiumChecker.refresh() }
                }
            }

            override fun onBillingServiceDisconnected() {
                client = null
            }
        })
    }

    /** The products (in-app and subscriptions) the user owns; null when billing is not connected. */
    suspend fun queryOwnedProductIds(): List<String>? {
        val billingClient = client?.takeIf { it.isReady } ?: return null
        val owned = ArrayList<String>()
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            val products = suspendCancellableCoroutine<List<String>?> { continuation ->
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                    val ids = if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases.flatMap { it.products } else null
                    if (continuation.isActive) continuation.resume(ids)
                }
            } ?: return null
            owned += products
        }
        return owned
    }
}
