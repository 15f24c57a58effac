/*
 * Holds the saved state of a suspended AdManager.loadAdInternalIfCan call (ad list, network,
 * resumed result, state) and resumes it by calling that function again with itself as the
 * continuation.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.AdNetwork
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [loadAdInternalIfCan].
 */
class AdLoadContinuation(
    /**
     * The Continuation instance for invokeSuspend of kotlin.coroutines.
     */
    impl: Continuation<Any?>?
) : ContinuationImpl(impl) {
    var adList: ArrayList<*>? = null
    var adNetwork: AdNetwork? = null
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the top bit of state with a bitwise or, leaving its other bits unchanged.
        state = state or Int.MIN_VALUE
        return AdManager.loadAdInternalIfCan(null, null, 0, this)
    }
}
