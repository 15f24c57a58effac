/*
 * Restores a PurchaseCache from storage: both stored strings are read on the IO dispatcher, then,
 * under the cache's purchase mutex, each parsed entry goes into cachedPurchases and the stored
 * version is applied.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.sdk.ik_sdk.io.GetStringOrDefaultAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Reads back what PurchaseCache.flushCache stored: entries joined by "#####", each
 * "productId>>>>>json>>>>>signature>>>>>type", and the version beside them.
 */
internal class LoadLocalFilesTask(private val cache: PurchaseCache) {
    suspend fun run() {
        val stored = withContext(Dispatchers.IO) { GetStringOrDefaultAsync(cache.hashedKey(), "") }
        val version = withContext(Dispatchers.IO) { GetStringOrDefaultAsync(cache.hashedVersionKey(), "") }
        cache.purchaseMutex().withLock {
            for (entry in stored.split("#####")) {
                val fields = entry.split(">>>>>")
                // Only entries with exactly four fields and a non-empty product id are kept; a
                // later entry with the same id replaces an earlier one.
                if (fields.size == 4 && fields[0].isNotEmpty()) {
                    cache.cachedPurchases[fields[0]] = PurchaseInfo(fields[1], fields[2], fields[3])
                }
            }
            cache.updateCachedVersion(version)
        }
    }
}
