/*
 * Coroutine continuation that holds a billing controller, a product id, the last result and a
 * state counter. Resuming it stores the result and marks state, then throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.billing

import com.dortalor.android.sdk.billing.IKBillingController
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class BillingControllerContinuation(
    controller: IKBillingController?,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var controller: IKBillingController? = null
    var productId: String? = null
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the highest bit and keeps the others, so 0 becomes Int.MIN_VALUE and 1 becomes
        // Int.MIN_VALUE + 1.
        state = state or Int.MIN_VALUE
        // Resuming this continuation always fails.
        throw NullPointerException()
    }
}
