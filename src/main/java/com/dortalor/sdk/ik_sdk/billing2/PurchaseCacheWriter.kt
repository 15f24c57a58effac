/*
 * Serializes the purchase cache into one string, then stores it and a new timestamp version under
 * hashed keys.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.text.TextUtils
import com.dortalor.sdk.ik_sdk.io.SetBillingStringAsync
import kotlinx.coroutines.sync.withLock
import java.util.Date

suspend fun PurchaseCache.flushCache() {
    val purchases = ArrayList<String>()
    // The mutex is held only while entries are copied, and the storing happens after it is
    // released.
    purchaseMutex().withLock {
        cachedPurchases.keys.forEach { key ->
            val info = cachedPurchases[key]
            // Each entry becomes key, responseData, signature and productType joined by ">>>>>",
            // and entries are joined by "#####".
            val purchaseStr = "$key>>>>>${info?.responseData}>>>>>${info?.signature}>>>>>${info?.productType}"
            purchases.add(purchaseStr)
        }
    }
    SetBillingStringAsync(hashedKey(), TextUtils.join("#####", purchases))
    // The version is the current epoch time in milliseconds and is written after the data.
    updateCachedVersion(Date().time.toString())
    SetBillingStringAsync(hashedVersionKey(), cachedVersion)
}
