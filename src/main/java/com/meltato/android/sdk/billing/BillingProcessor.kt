/*
 * Wraps one Play Billing client. initialize connects it with this object as the purchase-update
 * listener, and a successful connection reloads the owned in-app products and then the
 * subscriptions into two maps, which isPurchased and isSubscribed read. purchase looks up the
 * product's details, records the product, its type and its price as the single pending purchase,
 * registers its listener under the product id and launches the flow. onPurchasesUpdated consumes
 * that pending state, stores the bought products, appends a UserBilling record and reports to the
 * listener and the handler. Only one purchase can be pending at a time: a second purchase call
 * overwrites the first one's id, type and price.
 */
package com.meltato.android.sdk.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.meltato.android.sdk.billing.dto.PurchaseInfo
import com.meltato.android.sdk.listener.SDKBillingPurchaseListener
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/**
 * The old SDK's bridge to Google Play Billing: connects, keeps the user's owned products and subscriptions
 * (in-app and subs) as Play reports them, looks up product details and runs purchase flows, reporting to the
 * handler (BillingHelper's event listener) and to the listener of each purchase.
 */
class BillingProcessor(context: Context, private val handler: IBillingHandler?) : PurchasesUpdatedListener {
    /**
     * Called by this class as follows: onBillingInitialized or onBillingError after connecting,
     * onPurchaseHistoryRestored when both owned-purchase queries succeed, and onProductPurchased
     * for each product of a successful update. Every error it passes carries a null Throwable.
     */
    interface IBillingHandler {
        fun onProductPurchased(productId: String, info: PurchaseInfo?)

        fun onPurchaseHistoryRestored()

        fun onBillingError(errorCode: Int, error: Throwable?)

        fun onBillingInitialized()
    }

    /**
     * onPurchasesSuccess comes only when both the in-app query and the subscription query answer
     * OK. Any other outcome, including having no ready client, gives onPurchasesError.
     */
    interface IPurchasesResponseListener {
        fun onPurchasesSuccess()

        fun onPurchasesError()
    }

    interface ISkuDetailsResponseListener {
        fun onSkuDetailsResponse(products: List<ProductDetails>?)

        fun onSkuDetailsError(error: String?)
    }

    /** A purchase made through this processor: the product, when, and its price (in the product's currency). */
    class UserBilling(val productId: String, val purchaseTime: Date, val price: Double)

    /**
     * Keeps the application context, so the processor does not hold on to the Activity or Service
     * it was built from.
     */
    private val context = context.applicationContext

    /** The purchases made through this processor, oldest first. */
    val listUserBilling: MutableList<UserBilling> = CopyOnWriteArrayList()

    /** The connected Play Billing client; null until [initialize]. */
    var billingService: BillingClient? = null

    /**
     * False before initialize, after a disconnect, and while the client is still connecting.
     */
    val isConnected: Boolean
        get() = billingService?.isReady == true

    /**
     * Maps each product id to its purchase as Play last reported it. A purchase that covers
     * several products puts the same PurchaseInfo under each of their ids.
     */
    private val ownedProducts = ConcurrentHashMap<String, PurchaseInfo>()
    private val ownedSubscriptions = ConcurrentHashMap<String, PurchaseInfo>()
    /**
     * The listener of each purchase started here, keyed by product id. It is removed once its
     * update arrives or once its flow fails to launch.
     */
    private val purchaseListeners = ConcurrentHashMap<String, SDKBillingPurchaseListener>()
    /**
     * The pending purchase that onPurchasesUpdated attributes results to; it is set just before
     * launchBillingFlow.
     */
    private var purchasingProductId: String? = null
    private var purchasingProductType: String? = null
    private var purchasingPrice = 0.0

    /**
     * onBillingInitialized is called right after the owned-purchase reload starts, so the maps can
     * still be empty or stale when the handler hears it.
     */
    fun initialize() {
        val client = BillingClient.newBuilder(context).setListener(this).build()
        billingService = client
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    loadOwnedPurchasesFromGoogleAsync(null)
                    handler?.onBillingInitialized()
                } else {
                    handler?.onBillingError(billingResult.responseCode, null)
                }
            }

            // Dropping the client makes isConnected false, and every query here then fails until a
            // new client is set.
            override fun onBillingServiceDisconnected() {
                billingService = null
            }
        })
    }

    fun isPurchased(productId: String?): Boolean = productId != null && ownedProducts.containsKey(productId)

    fun isSubscribed(productId: String?): Boolean = productId != null && ownedSubscriptions.containsKey(productId)

    /** Reloads the owned in-app products, then the subscriptions; the listener hears whether both answered. */
    fun loadOwnedPurchasesFromGoogleAsync(listener: IPurchasesResponseListener?) {
        // With no ready client, the listener hears an error at once and nothing is queried.
        val client = billingService?.takeIf { it.isReady } ?: return run { listener?.onPurchasesError() }
        // The subscription query runs after the in-app query even when that one failed, so a
        // failed in-app load still refreshes the subscriptions.
        loadOwned(client, BillingClient.ProductType.INAPP, ownedProducts) { inAppOk ->
            loadOwned(client, BillingClient.ProductType.SUBS, ownedSubscriptions) { subsOk ->
                if (inAppOk && subsOk) {
                    handler?.onPurchaseHistoryRestored()
                    listener?.onPurchasesSuccess()
                } else {
                    listener?.onPurchasesError()
                }
            }
        }
    }

    private fun loadOwned(client: BillingClient, type: String, cache: MutableMap<String, PurchaseInfo>, done: (Boolean) -> Unit) {
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
            val ok = result.responseCode == BillingClient.BillingResponseCode.OK
            // The cache is cleared only on OK. A failed query keeps the previous entries, while an
            // OK answer with no purchases empties the cache.
            if (ok) {
                cache.clear()
                purchases.forEach { purchase -> purchase.products.forEach { cache[it] = PurchaseInfo(purchase.originalJson, purchase.signature) } }
            }
            done(ok)
        }
    }

    /** Looks up one product's details; the listener gets the list Play answers (empty when the store has none). */
    fun getSkuDetailsAsync(productId: String, productType: String, listener: ISkuDetailsResponseListener) {
        // Returning the Unit-valued error call ends the function here.
        val client = billingService?.takeIf { it.isReady } ?: return listener.onSkuDetailsError("billing not connected")
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(productType).build()
        client.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                listener.onSkuDetailsResponse(details.productDetailsList)
            } else {
                listener.onSkuDetailsError(result.debugMessage)
            }
        }
    }

    /** Starts the purchase flow of the product; the outcome reaches the listener (and the handler). */
    fun purchase(activity: Activity, productId: String?, productType: String, listener: SDKBillingPurchaseListener) {
        val id = productId
        // A null or empty id, or no ready client, fails at once with SERVICE_UNAVAILABLE, before
        // any Play query is made.
        if (id.isNullOrEmpty() || !isConnected) {
            listener.onBillingFail(id, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
            return
        }
        getSkuDetailsAsync(id, productType, object : ISkuDetailsResponseListener {
            override fun onSkuDetailsResponse(products: List<ProductDetails>?) {
                // Play may answer with other products or none, so only an exact id match is
                // accepted; no match gives ITEM_UNAVAILABLE.
                val details = products?.firstOrNull { it.productId == id }
                if (details == null) {
                    listener.onBillingFail(id, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE)
                    return
                }
                val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
                ).build()
                // The listener and the pending id, type and price are set before the launch, so
                // that onPurchasesUpdated finds them as soon as the flow ends.
                purchaseListeners[id] = listener
                purchasingProductId = id
                purchasingProductType = productType
                // Price in currency units: the one-time price, else the last pricing phase of the
                // first subscription offer, else 0. For example, 4_990_000 micros gives 4.99, and
                // an offer with a free trial phase followed by a paid phase takes the paid one.
                purchasingPrice = (details.oneTimePurchaseOfferDetails?.priceAmountMicros
                    ?: details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.priceAmountMicros
                    ?: 0L) / 1_000_000.0
                val result = billingService?.launchBillingFlow(activity, params)
                // A null result means the client went away during the lookup and is reported as
                // SERVICE_DISCONNECTED. On any failure the listener is removed, so a later update
                // cannot reach it.
                if (result == null || result.responseCode != BillingClient.BillingResponseCode.OK) {
                    purchaseListeners.remove(id)
                    listener.onBillingFail(id, result?.responseCode ?: BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                }
            }

            override fun onSkuDetailsError(error: String?) {
                listener.onBillingFail(id, BillingClient.BillingResponseCode.ERROR)
            }
        })
    }

    /**
     * The pending id is taken and cleared first, so only the first update after a purchase call is
     * matched to it; later updates reach no per-purchase listener. The pending type still chooses
     * the cache.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        val productId = purchasingProductId
        purchasingProductId = null
        val cache = if (purchasingProductType == BillingClient.ProductType.SUBS) ownedSubscriptions else ownedProducts
        val listener = productId?.let { purchaseListeners.remove(it) }
        // An OK result with a null purchase list goes to the failure branch.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            purchases.forEach { purchase ->
                val info = PurchaseInfo(purchase.originalJson, purchase.signature)
                purchase.products.forEach { id ->
                    cache[id] = info
                    // Only the pending product gets a UserBilling record. It is timed by the
                    // purchaseTime field of the purchase JSON, or by the current time when that
                    // field is missing, and priced with purchasingPrice.
                    if (id == productId) listUserBilling += UserBilling(id, Date(JSONObject(purchase.originalJson).optLong("purchaseTime", System.currentTimeMillis())), purchasingPrice)
                    handler?.onProductPurchased(id, info)
                    // Listeners of any other products in the same purchase are dropped without
                    // being called.
                    purchaseListeners.remove(id)
                }
            }
            productId?.let { listener?.onBillingSuccess(it) }
        } else {
            // productId is null here when no purchase was pending, and then no listener is called;
            // the handler still gets the error.
            listener?.onBillingFail(productId, billingResult.responseCode)
            handler?.onBillingError(billingResult.responseCode, null)
        }
    }
}
