/*
 * Acts on a billing result according to its response code. OK passes each purchase to the manager,
 * and every other code ends in a reported error. For ITEM_ALREADY_OWNED, the code first tries to
 * recover by reading a cached value on the IO dispatcher. If that value is empty, it queries owned
 * in-app purchases with restore callbacks. Otherwise, it runs an upgrade check with a token taken
 * from the value and then restores purchases.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlin.math.max

internal class HandlePurchaseResult(
    private val result: BillingResult,
    private val purchases: MutableList<Purchase>?,
    private val manager: BillingManager
) {
    suspend operator fun invoke() {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchase list handles nothing and reports nothing.
                purchases?.forEach { manager.handlePurchase(it) }
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                val cachedKey = manager.fetchCachedKey()
                val raw = withContext(Dispatchers.IO) {
                    GetStringOrDefaultAsync(cachedKey, "")
                }
                // isEmpty is true for both null and an empty string, so either case leads to the
                // in-app query.
                if (TextUtils.isEmpty(raw)) {
                    val onRestored = RestoredPurchasesBlock(manager)
                    val onRestoreFailed = RestoreFailedBlock(manager)
                    manager.queryInApp(
                        BillingClient.ProductType.INAPP,
                        manager.inAppCache,
                        RestoreCallback(manager, onRestored, onRestoreFailed)
                    )
                } else {
                    // Second ':'-separated field of the cached value, trailing empty fields dropped
                    val token = raw!!.split(":").let { parts ->
                        val lastNonEmpty = parts.indexOfLast { it.isNotEmpty() }
                        // For "a:b::", the parts are [a, b, "", ""], lastNonEmpty is 1 and the
                        // sublist is [a, b], so the token is "b". For "a", the token is empty.
                        val firstNonEmpty = parts.subList(0, max(0, lastNonEmpty + 1))
                        firstNonEmpty.getOrNull(1) ?: ""
                    }
                    // coroutineScope suspends until every coroutine started by the upgrade check
                    // has finished, so restorePurchases runs only after it.
                    coroutineScope {
                        val upgradeCheck = UpgradeCheckCoroutine(manager, token, null)
                        upgradeCheck.invoke(this)
                    }
                    manager.restorePurchases(null)
                }
                // This is reached after either recovery path, so the caller still sees an error
                // for an already-owned item.
                manager.reportError(
                    BillingManager.errorCode(result.responseCode),
                    Throwable(result.debugMessage)
                )
            }

            // This branch and the USER_CANCELED branch report in the same way as the else branch.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                manager.reportError(
                    BillingManager.errorCode(result.responseCode),
                    Throwable(result.debugMessage)
                )
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                manager.reportError(
                    BillingManager.errorCode(result.responseCode),
                    Throwable(result.debugMessage)
                )
            }

            else -> {
                manager.reportError(
                    BillingManager.errorCode(result.responseCode),
                    Throwable(result.debugMessage)
                )
            }
        }
    }
}
