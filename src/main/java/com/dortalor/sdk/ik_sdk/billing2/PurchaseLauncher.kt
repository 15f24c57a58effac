/*
 * Starts an in-app purchase for one product by running a ProductDetailsQuery of type "inapp" on
 * the Default dispatcher. The query gets a PurchaseHandler that wraps the listener.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.dortalor.android.sdk.listener.pub.IKBillingPurchaseListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PurchaseLauncher(
    private val activity: Activity,
    private  val productId: String,
    private var listener: IKBillingPurchaseListener?,
) {

    suspend fun launch() {
        val manager = BillingManager2.billingManager
        // Without a billing manager, nothing happens and the listener is never called.
        if (manager == null) return

        withContext(Dispatchers.Default) {
            ProductDetailsQuery(
                manager,
                productId,
                "inapp",
                PurchaseHandler(listener),
                activity
            ).invoke(this)
        }
    }

}
