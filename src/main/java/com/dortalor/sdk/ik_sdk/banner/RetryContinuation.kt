/*
 * Holds the progress of AdNetworkLoader.loadWithRetry between suspensions; target, step and count
 * are kept here beside result and state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.banner

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for loadWithRetry coroutine (state machine).
 */
class RetryContinuation(
    val owner: AdNetworkLoader,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var target: AdNetworkLoader? = null
    var step = 0
    var count = 0
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input
        state = state or Integer.MIN_VALUE
        // loadWithRetry takes only this continuation, so all retry progress must live in these
        // fields.
        return owner.loadWithRetry(this)
    }
}
