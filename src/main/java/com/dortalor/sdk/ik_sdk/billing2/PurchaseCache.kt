/*
 * Keeps purchases keyed by product id in memory and persists them through LocalCacheBase.
 * Construction starts loading local files on the main dispatcher. Add and remove tasks then edit
 * the map under one shared mutex, and each change is written back by a separately launched flush.
 * Reads also take the mutex, so they wait for any edit in progress.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context
import android.text.TextUtils
import com.dortalor.android.sdk.billing.dto.PurchaseInfo
import com.dortalor.sdk.ik_sdk.io.Hasher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

class PurchaseCache(
    context: Context,
    private val hashKey: String
) : LocalCacheBase(context) {

    internal val cachedPurchases = ConcurrentHashMap<String, PurchaseInfo>()

    internal var cachedVersion: String = ""

    internal val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    private val mutex = Mutex()

    init {
        scope.launch(SupervisorJob()) { LoadLocalFilesTask(this@PurchaseCache).run() }
    }

    val extraEntries = ConcurrentHashMap<String, Any>()

    override fun toString(): String {
        return TextUtils.join(", ", cachedPurchases.keys)
    }

    /**
     * Both keys hash the base cache name joined with hashKey. The version key appends a suffix so
     * its input differs from the data key's.
     */
    fun hashedKey(): String {
        return Hasher.hash(cacheName + hashKey)
    }

    fun hashedVersionKey(): String {
        return Hasher.hash(cacheName + hashKey + ".version")
    }

    suspend fun containsPurchase(productId: String): Boolean {
        mutex.lock(owner = null)
        try {
            return cachedPurchases.containsKey(productId)
        } finally {
            mutex.unlock(owner = null)
        }
    }

    suspend fun getPurchase(productId: String): PurchaseInfo? {
        mutex.lock(owner = null)
        try {
            return cachedPurchases[productId]
        } finally {
            mutex.unlock(owner = null)
        }
    }

    fun removeAsync(productId: String) {
        scope.launch(SupervisorJob()) { PurchaseRemoveTask(this@PurchaseCache, productId).run() }
    }

    internal fun purchaseMutex(): Mutex = mutex

    /**
     * The flush runs in its own coroutine rather than inline, so add and remove tasks can request
     * it while still holding the mutex without waiting for the write.
     */
    internal fun syncImmediately() {
        scope.launch(SupervisorJob()) { flushCacheAsync() }
    }

    internal fun updateCachedVersion(version: String) {
        cachedVersion = version
    }
}
