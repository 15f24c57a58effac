/*
 * Reports true once at least 300000 ms, which is five minutes, have passed since the given start
 * time.
 */
package com.dortalor.sdk.ik_sdk.billing2

class CacheExpiryCheck(private val startTime: Long) {
    suspend fun check(): Boolean {
        return try {
            System.currentTimeMillis() - startTime >= 300000
        } catch (e: Throwable) {
            false
        }
    }
}
