package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.billing.dto.SdkProductDetails
import com.dortalor.android.sdk.data.dto.pub.IKBillingError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.android.sdk.listener.pub.IKBillingInitialListener
import com.dortalor.sdk.ik_sdk.adevents.BillingDataListener
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.io.BillingPrefs
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

/**
 * The SDK's connection to Google Play Billing: connects at SDK start (BillingConnectionListener) and, once connected,
 * has PremiumChecker recheck the user's owned products. Purchases started through it wait in [purchaseListeners]
 * under their product id.
 */
object BillingManager {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    @Volatile
    var client: BillingClient? = null
        private set

    internal var appContext: Context? = null

    /** The app's Play licence key that purchase signatures are checked with; none is set, so signatures are not checked. */
    @Volatile
    var publicKey: String? = null

    /** The purchases known here, in-app products and subscriptions, kept in the billing file. */
    lateinit var inAppCache: PurchaseCache
        private set
    lateinit var subsCache: PurchaseCache
        private set

    /** Play's client was found to support subscription updates (checked again while it was not). */
    @Volatile
    var subscriptionUpdateSupported = false

    /** The first purchase sync after connecting has run. */
    @Volatile
    var initialized = false

    /** The wait before a reconnect, back to 2 s once connected. */
    @Volatile
    var retryDelay = 2000L

    /** Reconnects after failed setups, at most 5 in all. */
    private val reconnects = Ref.IntRef()

    /** The product whose purchase was started last. */
    @Volatile
    var currentProductId: String? = null
        private set

    /** The listeners of the purchases under way, by product id. */
    val purchaseListeners = ConcurrentHashMap<String, PurchaseResultListener>()

    /** The app's handler of the billing's events (see BillingManager2.setBillingListener). */
    @Volatile
    var billingDataListener: BillingDataListener? = null

    fun initialize(context: Context) {
        if (client != null) return
        appContext = context.applicationContext
        inAppCache = PurchaseCache(context.applicationContext, ".products.cache.v2_6")
        subsCache = PurchaseCache(context.applicationContext, ".subscriptions.cache.v2_6")
        val billingClient = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases ->
                scope.launch {
                    HandlePurchaseResult(result, purchases, this@BillingManager)()
                    PremiumChecker.refresh()
                }
            }
            .build()
        client = billingClient
        startConnection(null)
    }

    /** Connects the client to Play; [callback] hears whether it connected. */
    fun startConnection(callback: IKBillingInitialListener?) {
        client?.startConnection(BillingConnectionListener(this, callback, reconnects))
    }

    fun isReady(): Boolean = client?.isReady == true

    /** Drops the connection and opens a new one. */
    fun resetConnection() {
        client?.endConnection()
        client = null
        appContext?.let { initialize(it) }
    }

    fun trackProduct(productId: String) {
        currentProductId = productId
    }

    /** Keeps the purchase's payload ("type:productId[:uuid]") until Play answers; null drops it. */
    fun saveProductIdType(key: String?) {
        if (key == null) BillingPrefs.removeKey(PURCHASE_PAYLOAD_KEY) else BillingPrefs.putString(PURCHASE_PAYLOAD_KEY, key)
    }

    /** The key the purchase's payload is kept under. */
    fun fetchCachedKey(): String = PURCHASE_PAYLOAD_KEY

    /** A purchase Play reported: checked and kept (PurchaseVerifier). */
    suspend fun handlePurchase(purchase: Purchase) {
        PurchaseVerifier(purchase, this).verify()
    }

    /** The purchase of an owned [productId] ends with the owned purchase, when Play lists it. */
    suspend fun handlePurchaseResult(productId: String, listener: PurchaseResultListener?) {
        if (listener != null) retryPurchase(this, productId, listener)
    }

    /** The user's purchase of [productId] among Play's purchases of [type]; null when Play lists none. */
    suspend fun queryPurchase(productId: String, type: String): PurchaseInfo? =
        queryPurchases(type)?.firstOrNull { productId in it.products }?.let { PurchaseInfo(it.originalJson, it.signature, type) }

    /** Reads Play's purchases of [type] into [cache], then tells [callback] whether they came in. */
    suspend fun queryInApp(type: String, cache: PurchaseCache, callback: RestoreCallback) {
        val purchases = queryPurchases(type)
        if (purchases == null) {
            callback.onRestoreFailed()
            return
        }
        for (purchase in purchases) {
            for (productId in purchase.products) {
                PurchaseAddTask(cache, productId, PurchaseInfo(purchase.originalJson, purchase.signature, type)).run()
            }
        }
        callback.onRestored()
    }

    /** Asks Play for [productId]'s details as a product of [type]; [callback] hears its prices, or the error. */
    fun loadProductDetails(productId: String, type: String, callback: ProductDetailsCallback) {
        val billingClient = client?.takeIf { it.isReady }
        if (billingClient == null) {
            callback.onBillingError(IKBillingError(IKSdkBillingErrorCode.BILLING_SERVICE_DISCONNECTED))
            return
        }
        val product = QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(type).build()
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()) { result, details ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                callback.onProductDetails(details.productDetailsList.map { sdkProductDetails(it) })
            } else {
                callback.onBillingError(IKBillingError(errorCode(result.responseCode)))
            }
        }
    }

    /** A product's price: its one-time offer, or a subscription's first offer's first phase. */
    private fun sdkProductDetails(details: ProductDetails): SdkProductDetails {
        val oneTime = details.oneTimePurchaseOfferDetails
        val phase = details.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.firstOrNull()
        val micros = oneTime?.priceAmountMicros ?: phase?.priceAmountMicros ?: 0L
        return SdkProductDetails(
            details.productId,
            details.productType,
            micros / 1_000_000.0,
            oneTime?.formattedPrice ?: phase?.formattedPrice,
            oneTime?.priceCurrencyCode ?: phase?.priceCurrencyCode,
        )
    }

    /** Uses up the user's owned purchase of [productId] so that it can be bought again; [callback] hears how it went. */
    suspend fun purchaseProduct(productId: String, callback: PurchaseCallback) {
        val owned = queryPurchases(BillingClient.ProductType.INAPP)?.firstOrNull { productId in it.products }
        val billingClient = client
        if (owned == null || billingClient == null) {
            callback.onPurchaseError(IKSdkBillingErrorCode.BILLING_ITEM_NOT_OWNED)
            return
        }
        val code = suspendCancellableCoroutine { continuation ->
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(owned.purchaseToken).build()) { result, _ ->
                if (continuation.isActive) continuation.resume(result.responseCode)
            }
        }
        if (code == BillingClient.BillingResponseCode.OK) {
            inAppCache.removeAsync(productId)
            callback.onPurchaseSuccess(PurchaseInfo(owned.originalJson, owned.signature, BillingClient.ProductType.INAPP))
        } else {
            callback.onPurchaseError(errorCode(code))
        }
    }

    /** Reads back the user's in-app purchases and subscriptions; the app hears that the history is restored. */
    suspend fun restorePurchases(callback: RestoreCallback?) {
        queryInApp(BillingClient.ProductType.SUBS, subsCache, RestoreCallback(this, {}, {}))
        queryInApp(BillingClient.ProductType.INAPP, inAppCache, callback ?: RestoreCallback(this, RestoredPurchasesBlock(this), RestoreFailedBlock(this)))
    }

    fun errorCode(responseCode: Int): IKSdkBillingErrorCode = IKSdkBillingErrorCode.fromResponseCode(responseCode)

    fun reportError(error: IKSdkBillingErrorCode, e: Throwable? = null) {
        Log.w(TAG, "billing error ${error.name} (${error.code}): ${error.message}", e)
        billingDataListener?.onBillingError(error, e)
    }

    /** The user owns [productId] (false when billing is not connected). */
    suspend fun isPurchased(productId: String): Boolean = queryOwnedProductIds()?.contains(productId) == true

    /** The products (in-app and subscriptions) the user owns; null when billing is not connected. */
    suspend fun queryOwnedProductIds(): List<String>? {
        val owned = ArrayList<String>()
        for (type in listOf(BillingClient.ProductType.INAPP, BillingClient.ProductType.SUBS)) {
            owned += queryPurchases(type)?.flatMap { it.products } ?: return null
        }
        return owned
    }

    /** The user's purchases of one product type; null when billing is not connected or Play fails. */
    suspend fun queryPurchases(type: String): List<Purchase>? {
        val billingClient = client?.takeIf { it.isReady } ?: return null
        return suspendCancellableCoroutine { continuation ->
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(type).build()) { result, purchases ->
                val list = if (result.responseCode == BillingClient.BillingResponseCode.OK) purchases else null
                if (continuation.isActive) continuation.resume(list)
            }
        }
    }

    private const val TAG = "BillingManager"
    private const val PURCHASE_PAYLOAD_KEY = "purchase_payload"
}

/**
 * Play answered that the user already owns [productId]: the owned purchase is the purchase's result, or the purchase
 * fails when Play's list of purchases doesn't hold it.
 */
internal suspend fun retryPurchase(manager: BillingManager, productId: String, listener: PurchaseResultListener) {
    val purchase = manager.queryPurchases(BillingClient.ProductType.INAPP)?.firstOrNull { productId in it.products }
    manager.purchaseListeners.remove(productId)
    if (purchase != null) {
        listener.onPurchaseSuccess(PurchaseInfo(purchase.originalJson, purchase.signature, BillingClient.ProductType.INAPP), productId)
    } else {
        listener.onPurchaseFail(productId, IKSdkBillingErrorCode.BILLING_ITEM_ALREADY_OWNED)
    }
}
