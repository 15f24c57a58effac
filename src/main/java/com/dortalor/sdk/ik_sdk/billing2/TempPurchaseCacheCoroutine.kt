/*
 * Checks whether a product id is in the configured subscription or in-app id lists and, on a
 * match, caches a temporary purchase record in memory and persists it as JSON. Subscription ids
 * are checked first, combining PremiumChecker's ids with a JSON list from AdConfigCache; in-app
 * ids are checked only when no subscription matched. A match also resets
 * IapPackageCache.syncState. Errors while building either list are swallowed, and runCatching
 * turns any other failure into a failed Result.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.google.gson.Gson
import com.dortalor.android.sdk.data.dto.pub.IKProductType
import com.dortalor.android.sdk.data.dto.pub.SdkTempIapPackageDto
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker
import com.dortalor.sdk.ik_sdk.io.SetBillingStringAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores a temporary purchase record when the product id is one of the configured
 * subscription or in-app product ids.
 */
internal class TempPurchaseCacheCoroutine(private val productId: String) :
    suspend (CoroutineScope) -> Result<Unit> {
    override suspend operator fun invoke(scope: CoroutineScope): Result<Unit> = runCatching {
        // Elements are Any? because Gson parses into a raw List; JSON numbers come back as Double,
        // so only string entries can equal productId.
        var subQueryMap: ArrayList<Any?> = arrayListOf()
        var inappQueryMap: ArrayList<Any?> = arrayListOf()
        var tempPackage: SdkTempIapPackageDto? = null

        try {
            subQueryMap.addAll(PremiumChecker.getProductIds("sdk_other_product_id_sub"))
            try {
                // A missing key gives an empty string, which Gson parses to null, so nothing is
                // added.
                val value =
                    (AdConfigCache.adUnitMap["other_sub_id"]?.toString() ?: "")
                val listSubProd = Gson().fromJson(value, List::class.java)
                if (listSubProd != null) {
                    subQueryMap.addAll(listSubProd)
                }

            } catch (e: Throwable) {
            }
            if (subQueryMap.distinct().contains(productId)) {
                tempPackage =
                    SdkTempIapPackageDto(productId, IKProductType.SUBS.value, System.currentTimeMillis())
            }
        } catch (e: Throwable) {
        }
        if (tempPackage == null) {
            try {
                inappQueryMap.addAll(PremiumChecker.getProductIds("sdk_other_product_id_in_app"))

                try {
                    val value =
                        (AdConfigCache.adUnitMap["other_pur_id"]?.toString() ?: "")
                    val listInApp = Gson().fromJson(value, List::class.java)
                    if (listInApp != null) {
                        inappQueryMap.addAll(listInApp)
                    }
                } catch (e: Throwable) {
                }
                if (inappQueryMap.distinct().contains(productId)) {
                    tempPackage = SdkTempIapPackageDto(
                        productId,
                        IKProductType.INAPP.value,
                        System.currentTimeMillis()
                    )
                }
            } catch (e: Throwable) {
            }
        }
        // With no match nothing is cached or written, and the Result is still a success.
        if (tempPackage == null) return@runCatching
        IapPackageCache.tempIapPackage = tempPackage
        IapPackageCache.syncState = Pair(0L, false)
        // The record just cached is serialized and handed to SetBillingStringAsync under
        // ik_temp_cache_purchase_history on the IO dispatcher.
        withContext(
            Dispatchers.IO) {
            SetBillingStringAsync(
                "ik_temp_cache_purchase_history",
                IapPackageCache.gson.toJson(IapPackageCache.tempIapPackage)
            )
        }
    }
}
