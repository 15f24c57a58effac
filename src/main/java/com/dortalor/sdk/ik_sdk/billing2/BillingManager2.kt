package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.dortalor.android.sdk.billing.IKBillingController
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

    /** Runs [block] on the main thread, after what is already posted there. */
    fun post(block: () -> Unit) {
        main.post(block)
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
