// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.storage

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Carries one suspended getProdHp5Detail call, holding its result, key and state between
 * resumptions.
 */
internal class KeyLookupContinuation(
    val owner: AdConfigRepository,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var key: String? = null
    var state: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR with Int.MIN_VALUE sets only the sign bit, so a state of 1 becomes -2147483647 with
        // its low bits kept.
        state = state or Int.MIN_VALUE
        // Re-enters getProdHp5Detail with a null key and this object, returning whatever that call
        // returns.
        return owner.getProdHp5Detail(null, this)
    }
}
