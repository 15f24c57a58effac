// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Carries one suspended getCustomNclConfig call, holding only its result and state, with no key.
 */
internal class LookupContinuation(
    val owner: AdConfigRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so a state of 1 becomes -2147483647 with
        // its low bits kept.
        state = state or Int.MIN_VALUE
        // Re-enters getCustomNclConfig with this object and returns whatever that call returns.
        return owner.getCustomNclConfig(this)
    }
}
