/*
 * Returns the purchased IAP packages, trying the in-memory IapPackageCache first, then the stored
 * sdk_iap_package JSON, then a stored pending purchase. A cached non-empty list is returned as is.
 * If it is older than three minutes, IapPackageLoader also refreshes it on the given scope.
 * Storage is read and parsed here only when the cache is empty. The pending purchase is consulted
 * only if the list is still empty.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.android.sdk.data.dto.pub.SdkTempIapPackageDto
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PurchaseHistoryLoader(private val coroutineScope: CoroutineScope) {

    suspend fun load(): MutableList<SdkIapPackageDto> {
        // Suppose the list was stamped at 1,000,000 ms and the call comes at 1,150,000 ms. The gap
        // of 150,000 is below 180,000, so the cached list is returned. An empty list always falls
        // through.
        if (System.currentTimeMillis() - IapPackageCache.historyState.first < 3 * 60 * 1000 &&
            IapPackageCache.historyState.second.isNotEmpty()
        ) return IapPackageCache.historyState.second

        // This is the cached list object itself, so the later add also changes the list held in
        // historyState.
        var iapPackageHistory = IapPackageCache.historyState.second

        runCatching {
            if (iapPackageHistory.isNotEmpty()) {
                // refresh the cached list in the background
                coroutineScope.launch { IapPackageLoader().load() }
            } else {
                runCatching {
                    val jsonFromPreference =
                        withContext(Dispatchers.IO) { GetStringOrDefaultAsync("sdk_iap_package", "") }

                    if (jsonFromPreference.isBlank()) {
                        IapPackageCache.historyState = Pair(0L, ArrayList())
                        // Because runCatching is inline, this return leaves load() entirely and
                        // hands back the empty list without checking for a pending purchase.
                        return iapPackageHistory
                    }

                    val gson = Gson()
                    val listFromCache = runCatching {
                        gson.fromJson<ArrayList<SdkIapPackageDto>>(
                            jsonFromPreference,
                            object : TypeToken<ArrayList<SdkIapPackageDto>>() {}.type
                        )
                    }.getOrNull() ?: ArrayList()

                    if (listFromCache.isEmpty()) {
                        IapPackageCache.historyState = Pair(0L, ArrayList())
                        return iapPackageHistory
                    }
                    iapPackageHistory = listFromCache
                }.onFailure { /* nothing, dont cahe history */ }

                // This line is reached even when parsing threw, and then it stamps the still-empty
                // list with the current time. The freshness check ignores that list because it is
                // empty.
                IapPackageCache.historyState = Pair(System.currentTimeMillis(), iapPackageHistory)
            }

            if (iapPackageHistory.isNotEmpty()) return iapPackageHistory

            // The pending purchase is read from storage only while IapPackageCache holds none, and
            // it is kept there for later calls.
            if (IapPackageCache.tempIapPackage == null) {
                runCatching {
                    val gson = IapPackageCache.gson
                    val tempCache = withContext(Dispatchers.IO) {
                        GetStringOrDefaultAsync(
                            "ik_temp_cache_purchase_history",
                            ""
                        )
                    }
                    IapPackageCache.tempIapPackage = gson.fromJson(tempCache, SdkTempIapPackageDto::class.java)
                }
            }

            if (IapPackageCache.tempIapPackage == null) return iapPackageHistory

            // a pending purchase older than a minute counts as owned
            runCatching {
                // Suppose the pending purchase was stamped at 1,000,000 ms. A call at 1,070,000 ms
                // adds the product, but a call at 1,050,000 ms does not.
                if ((System.currentTimeMillis() - IapPackageCache.tempIapPackage!!.time) > 60 * 1000) {
                    iapPackageHistory.add(
                        SdkIapPackageDto(
                            IapPackageCache.tempIapPackage!!.productId,
                            IapPackageCache.tempIapPackage!!.productType
                        )
                    )
                }
            }
        }

        return iapPackageHistory
    }
}
