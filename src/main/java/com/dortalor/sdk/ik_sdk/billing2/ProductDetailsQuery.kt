/*
 * Starts a details query for one product and, once details arrive, hands them to
 * startBillingLaunch on the billing manager's scope. invoke checks readiness and inputs, stores
 * the purchase listener under the product id, saves a type and id key, then issues
 * queryProductDetailsAsync, whose callback goes to handleProductDetails. A true result means only
 * that the query step was reached, not that a purchase began. Earlier failures go to the listener
 * or reportError and return false.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import android.text.TextUtils
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Queries the details of a single product and continues the purchase with the result.
 */
internal class ProductDetailsQuery(
    private val billingManager: BillingManager,
    private val productId: String,
    private val productType: String,
    private val listener: PurchaseResultListener,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Boolean {
    override suspend operator fun invoke(scope: CoroutineScope): Boolean {
        // Tracking happens before any check, so rejected requests are tracked too.
        billingManager.trackProduct(productId)
        if (!billingManager.isReady() || TextUtils.isEmpty(productId) || TextUtils.isEmpty(
                productType
            )
        ) {
            // Only an unready client triggers resetConnection; an empty id or type alone just
            // fails with BILLING_PRODUCT_NOT_FOUND.
            if (!billingManager.isReady()) {
                billingManager.resetConnection()
            }
            listener.onPurchaseFail(productId, IKSdkBillingErrorCode.BILLING_PRODUCT_NOT_FOUND)
            return false
        }
        try {
            try {
                // A later request for the same product id replaces the earlier listener; a failure
                // while storing it is ignored and the query still goes ahead.
                billingManager.purchaseListeners[productId] = listener
            } catch (_: Throwable) {
            }

            // Subscriptions keep a fixed key such as subs:pro_month, while any other type gets a
            // random UUID appended, e.g. inapp:coins:<uuid>, so repeated purchases of one in-app
            // product save distinct keys.
            var key = "$productType:$productId"
            if (productType != "subs") {
                key += ":${UUID.randomUUID()}"
            }
            billingManager.saveProductIdType(key)
        } catch (e: Exception) {
            billingManager.reportError(IKSdkBillingErrorCode.BILLING_ERROR_OTHER_ERROR, e)
            return false
        }

        try {
            val productQueryList = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(productType)
                    .build()
            )
            val paramsBuilder = QueryProductDetailsParams.newBuilder()
                .setProductList(productQueryList)
            val currentClient = billingManager.client
            // The callback runs when the billing library answers, which can be after invoke has
            // already returned.
            currentClient?.queryProductDetailsAsync(paramsBuilder.build()) { billingResult, productDetailsResult ->
                handleProductDetails(
                    billingManager, activity, productType,
                    listener, productId, billingResult, productDetailsResult
                )
            }
            return true
        } catch (e: Exception) {
            billingManager.reportError(IKSdkBillingErrorCode.BILLING_ERROR_OTHER_ERROR, e)
        }
        return false
    }

    companion object {
        /**
         * Empty details launch purchaseError for the product and report
         * BILLING_ERROR_INITIALIZE_PURCHASE. Otherwise the whole list goes to startBillingLaunch
         * in a new coroutine. billingResult is not consulted.
         */
        fun handleProductDetails(
            billingManager: BillingManager,
            activity: Activity,
            productType: String,
            listener: PurchaseResultListener,
            productId: String,
            billingResult: BillingResult?,
            productDetailsResult: QueryProductDetailsResult
        ) {
            val productDetailsList = productDetailsResult.productDetailsList
            if (productDetailsList.isEmpty()) {
                // Passing a fresh SupervisorJob makes it the coroutine's parent in place of the
                // scope's own job, so cancelling billingManager.scope does not cancel this
                // coroutine.
                val job = SupervisorJob()
                billingManager.scope.launch(job) { billingManager.purchaseError(productId) }
                billingManager.reportError(
                    IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE,
                    null
                )
                return
            }
            val job = SupervisorJob()
            billingManager.scope.launch(job) {
                startBillingLaunch(productDetailsList, productType, billingManager, activity, listener)
            }
        }
    }
}
