/*
 * Stores the resumed value and sets the sign bit of stateBits. It then hands itself back to
 * host.showAdStep, and resume passes on that call's return value.
 */
package com.dortalor.sdk.ik_sdk.banner

internal class ShowAdContinuation(
    private val host: AdLoadManager,
) {
    var owner: AdLoadManager? = null
    var result: Any? = null
    var stateBits: Int = 0
    fun resume(value: Any?): Any? {
        result = value
        stateBits = stateBits or Integer.MIN_VALUE
        return host.showAdStep(this)
    }
}
