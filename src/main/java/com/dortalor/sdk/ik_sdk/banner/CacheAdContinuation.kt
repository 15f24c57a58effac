/*
 * resume stores the value in result and sets the sign bit of stateBits. It then re-enters
 * host.resolveCache, passing itself.
 */
package com.dortalor.sdk.ik_sdk.banner

internal class CacheAdContinuation(
    private val host: ScreenMetrics,
) {
    var result: Any? = null
    var stateBits: Int = 0
    fun resume(value: Any?): Any? {
        result = value
        stateBits = stateBits or Integer.MIN_VALUE
        return host.resolveCache(null, this)
    }
}
