/*
 * Reads the stored sdk_iap_package JSON on the IO dispatcher and parses it with Gson into a list
 * of package DTOs. It stores the result in IapPackageCache.historyState as a pair of timestamp and
 * list. A blank string, an empty list or an unparseable list is cached with timestamp 0, so
 * readers treat it as stale. Any other failure leaves the cache as it was.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.data.dto.pub.SdkIapPackageDto
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class IapPackageLoader {

    suspend fun load() {
        runCatching {
            val json = withContext(Dispatchers.IO) { GetStringOrDefaultAsync("sdk_iap_package", "") }
            if (json.isBlank()) {
                IapPackageCache.historyState = Pair(0L, ArrayList())    // cache an empty list
                return
            }
            val gson = Gson()
            val list = runCatching {
                gson.fromJson<ArrayList<SdkIapPackageDto>>(
                    json,
                    object : TypeToken<ArrayList<SdkIapPackageDto>>() {}.type
                )
            }.getOrNull() ?: ArrayList()
            if (list.isEmpty()) {
                IapPackageCache.historyState = Pair(0L, ArrayList())    // cache an empty list
                return
            }
            // Only a non-empty list gets the current time. PurchaseHistoryLoader treats that list
            // as fresh for three minutes.
            IapPackageCache.historyState = Pair(System.currentTimeMillis(), list)
        }.onFailure { /* nothing, dont cahe history */ }
    }

}
