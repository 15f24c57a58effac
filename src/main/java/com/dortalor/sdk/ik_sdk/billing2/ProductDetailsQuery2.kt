/*
 * Queries Play Billing for the details of one subscription product and, if any come back, starts
 * the purchase flow. run checks readiness and the product id, registers the callback under the
 * product id in the manager's listener map, saves a "subs:<id>" type key, and fires an
 * asynchronous details query. The query's callback goes to onProductDetailsResult. That method
 * either launches startBillingUpdate with the returned details, or launches cleanup of the pending
 * purchase and reports an initialize-purchase error.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import com.dortalor.sdk.ik_sdk.adevents.PurchaseResultListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ProductDetailsQuery2(
    private val billing: BillingManager,
    private val productId: String,
    private val callback: PurchaseCallback2,
    private val activity: Activity,
    private val extra: String
) {
    companion object {
        /**
         * Invoked from the billing client's query callback. The branch depends only on whether
         * productDetailsList is empty; the BillingResult is not inspected.
         */
        private fun onProductDetailsResult(
            billing: BillingManager,
            activity: Activity,
            productType: String,
            productId: String,
            replacementMode: Int,
            listener: PurchaseResultListener?,
            extraId: String,
            result: BillingResult,
            resultParams: QueryProductDetailsResult
        ) {
            if (resultParams.productDetailsList.isNotEmpty()) {
                val details = resultParams.productDetailsList
                billing.scope.launch(SupervisorJob()) {
                    startBillingUpdate(details, billing, productId, productType, replacementMode, activity, listener)
                }
            } else {
                // The cleanup for extraId runs on the scope, while the error is reported at once
                // without waiting for that cleanup to finish.
                billing.scope.launch(SupervisorJob()) { cleanupPendingPurchase(billing, extraId) }
                billing.reportError(IKSdkBillingErrorCode.BILLING_ERROR_INITIALIZE_PURCHASE, null)
            }
        }
    }

    /**
     * Returns true once the details query has been issued, not when the purchase completes; the
     * outcome arrives later through the registered callback and onProductDetailsResult. Returns
     * false after a failed precondition or a caught exception.
     */
    suspend fun run(): Boolean {
        if (!billing.isReady() || productId.isEmpty() || BillingClient.ProductType.SUBS.isEmpty()) {
            // Only an unready client triggers a reconnect. An empty productId fails at once
            // without one, and in both cases the callback receives BILLING_PRODUCT_NOT_FOUND.
            if (!billing.isReady()) billing.resetConnection()
            callback.onPurchaseFail(productId, IKSdkBillingErrorCode.BILLING_PRODUCT_NOT_FOUND)
            return false
        }
        try {
            try {
                // Registration errors are swallowed so the query still runs. A second run for the
                // same productId replaces the earlier callback in the map.
                billing.purchaseListeners[productId] = callback
            } catch (_: Throwable) {}
            // For example, productId "gold_monthly" gives "subs:gold_monthly". The "subs" prefix
            // is what ProductTypeResolver tests a cached value for.
            val typeKey = "${BillingClient.ProductType.SUBS}:$productId"
            billing.saveProductIdType(typeKey)
            val products = listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            val queryParams = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            // With a null client the safe call skips the query, yet run still returns true and no
            // result callback ever fires.
            billing.client?.queryProductDetailsAsync(queryParams) { result, resultParams ->
                onProductDetailsResult(billing, activity, extra, productId, 0, callback, productId, result, resultParams)
            }
            return true
        } catch (e: Exception) {
            billing.reportError(IKSdkBillingErrorCode.BILLING_ERROR_OTHER_ERROR, e)
        }
        return false
    }
}
