/*
 * Resumption state for AdLoadManager.preloadBanner; unlike the other continuations here, it holds
 * no deferred, only the result and state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.banner

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for preloadBanner coroutine.
 */
class PreloadContinuation(
    val owner: AdLoadManager,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var result: Any? = null
    var state = 0

    override fun invokeSuspend(input: Result<Any?>): Any? {
        result = input
        // Records input, sets the top bit of state and calls preloadBanner again with this
        // continuation.
        state = state or Integer.MIN_VALUE
        return owner.preloadBanner(null, null, null, null, this)
    }
}
