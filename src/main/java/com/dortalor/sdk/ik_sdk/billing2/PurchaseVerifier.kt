/*
 * Checks a completed purchase and, if it passes, records and announces it. verify parses the
 * original JSON for productId, checks the signature, resolves the product type, and launches an
 * add task on the subs or in-app cache chosen by that type. If a billing data listener is set, it
 * also launches a PurchaseResultNotifier. Failures are reported as billing errors rather than
 * thrown, and the saved product-id type is cleared after either outcome.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PurchaseVerifier(
    private val purchase: Purchase,
    private val billing: BillingManager
) {

    suspend fun verify() {
        val originalJson = purchase.originalJson
        val signature = purchase.signature
        try {
            val json = JSONObject(originalJson)
            // getString throws when productId is absent, and that exception is caught below and
            // reported as BILLING_ERROR_OTHER_ERROR.
            val productId = json.getString("productId")
            // Without a public key the signature is not checked
            val hasValidSignature = try {
                TextUtils.isEmpty(billing.publicKey) ||
                    IapPackageCache.verifySignature(productId, billing.publicKey, originalJson, signature)
            } catch (_: Exception) {
                false
            }
            if (!hasValidSignature) {
                billing.reportError(IKSdkBillingErrorCode.BILLING_ERROR_INVALID_SIGNATURE, null)
            } else {
                // The resolver switches to the IO dispatcher on its own to read the cached type.
                val productType = withContext(Dispatchers.Default) { ProductTypeResolver(billing, json).resolve() }
                val info = PurchaseInfo(originalJson, signature, productType)
                val billingViewModel = if (productType == BillingClient.ProductType.SUBS) {
                    billing.subsCache
                } else {
                    billing.inAppCache
                }
                // Both launches use fresh SupervisorJobs, so verify returns without waiting for
                // the add or notify work to finish.
                billingViewModel.scope.launch(SupervisorJob()) {
                    PurchaseAddTask(billingViewModel, productId, info).run()
                }
                if (billing.billingDataListener != null) {
                    billing.scope.launch(SupervisorJob() + Dispatchers.Default) {
                        PurchaseResultNotifier(billing, productId, info, null).run()
                    }
                }
            }
        } catch (e: Exception) {
            billing.reportError(IKSdkBillingErrorCode.BILLING_ERROR_OTHER_ERROR, e)
        }
        // Runs after success and after a reported failure alike, clearing the type key that
        // ProductDetailsQuery2 saved before its details query.
        billing.saveProductIdType(null)
    }
}
