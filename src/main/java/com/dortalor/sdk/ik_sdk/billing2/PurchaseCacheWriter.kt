package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import com.dortalor.sdk.ik_sdk.io.IoTask
import kotlinx.coroutines.sync.withLock
import java.util.Date

/**
 * Each entry is written as key>>>>>responseData>>>>>signature>>>>>productType, joined by #####. A
 * null info writes "null" fields.
 */
suspend fun PurchaseCache.flushCache() {
    val purchases = ArrayList<String>()
    // The lock covers only building the strings, not the writes.
    getLock().withLock {
        getPurchases().keys.forEach { key ->
            val info = getPurchases()[key]
            val purchaseStr = "$key>>>>>${info?.responseData}>>>>>${info?.signature}>>>>>${info?.productType}"
            purchases.add(purchaseStr)
        }
    }
    IoTask.runInIo(hashedKeyOf(), TextUtils.join("#####", purchases))
    // The version is refreshed only after the purchases are written.
    version = Date().time.toString()
    IoTask.runInIo(hashedVersionKeyOf(), getVersion())
}
