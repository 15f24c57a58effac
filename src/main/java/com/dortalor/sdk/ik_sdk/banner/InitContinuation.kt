/*
 * Keeps the suspended state of AdNetworkLoader.initAdNetwork between resumptions; the Suppress
 * line allows extending ContinuationImpl, an internal class of the Kotlin standard library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.banner

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlinx.coroutines.CompletableDeferred

/**
 * Continuation for initAdNetwork coroutine (state machine).
 */
class InitContinuation(
    val owner: AdNetworkLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var deferred: CompletableDeferred<Any?>? = null
    var result: Any? = null
    var state = 0

    /**
     * Stores the resumed result, sets the sign bit of state and re-enters initAdNetwork with
     * nulls, so that call must rely on this object's fields.
     */
    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input
        state = state or Integer.MIN_VALUE
        return owner.initAdNetwork(null, null, null, null, null, this)
    }
}
