package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dortalor.android.sdk.billing.IKBillingController
import com.dortalor.android.sdk.listener.pub.IKBillingInitialListener
import com.dortalor.android.sdk.listener.pub.IKBillingListener
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import com.dortalor.android.sdk.listener.pub.IKNewBillingHandlerListener
import kotlinx.coroutines.launch

/**
 * The SDK's billing for an app: buys a product through [BillingManager]'s Play connection (query the product's
 * details, launch Play's payment sheet) and tells the app's listener on the main thread how it ended.
 */
object BillingManager2 : IKBillingController() {
    /** The Play connection, opened at SDK start. */
    val billingManager: BillingManager? get() = BillingManager

    private val main = Handler(Looper.getMainLooper())

    /** A billing start is under way (until it answers, or 20 s pass). */
    @Volatile
    var initializing = false

    /** Told too how a billing start ended. */
    @Volatile
    var fallbackListener: IKBillingInitialListener? = null

    /** Runs [block] on the main thread, after what is already posted there. */
    fun post(block: () -> Unit) {
        main.post(block)
    }

    /**
     * The IAP check: tells [listener] whether the user owns a product, as Play lists it (and, unless [skipHistory],
     * as the purchases kept here hold it).
     */
    suspend fun checkIap(listener: IKBillingListener?, skipHistory: Boolean) {
        var owned = BillingManager.queryOwnedProductIds().orEmpty().isNotEmpty()
        if (!owned && !skipHistory) {
            owned = BillingManager.inAppCache.cachedPurchases.isNotEmpty() || BillingManager.subsCache.cachedPurchases.isNotEmpty()
        }
        post { if (owned) listener?.onBillingSuccess() else listener?.onBillingFail() }
    }

    override fun purchase(activity: Activity, productId: String, listener: IKBillingPurchaseListener?) {
        BillingManager.scope.launch { PurchaseLauncher(activity, productId, listener).launch() }
    }

    override fun subscribe(activity: Activity, productId: String, listener: IKBillingPurchaseListener?) {
        BillingManager.scope.launch { SubscribeFlowCoroutine(productId, listener, activity).run() }
    }

    override fun setBillingListener(listener: IKNewBillingHandlerListener?) {
        BillingManager.billingDataListener = listener?.let { NewBillingHandlerAdapter(it) }
    }
}
