/*
 * Carries owner, state, step and result across suspensions. resume stores the value, sets the sign
 * bit of stateBits and re-enters host.loadAdStep with this object.
 */
package com.dortalor.sdk.ik_sdk.banner

internal class LoadAdContinuation3(
    private val host: AdLoadManager,
) {
    var owner: AdLoadManager? = null
    var state: Int = 0
    var step: Int = 0
    var result: Any? = null
    var stateBits: Int = 0
    fun resume(value: Any?): Any? {
        result = value
        stateBits = stateBits or Integer.MIN_VALUE
        return host.loadAdStep(this)
    }
}
