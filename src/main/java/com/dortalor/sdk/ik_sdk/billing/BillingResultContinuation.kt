/*
 * Coroutine continuation that holds an IKBilling, a product id, the last result and a state
 * counter. Resuming it stores the result and marks state before throwing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.billing

import com.dortalor.android.sdk.billing.IKBilling
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class BillingResultContinuation(
    billing: IKBilling?,
    continuation: Continuation<Any?>?
) : ContinuationImpl(continuation) {
    var billing: IKBilling? = null
    var productId: String? = null
    var result: Any? = null
    var state = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORs in the sign bit, so state turns negative while its low bits stay as they were.
        state = state or Int.MIN_VALUE
        // Resuming this continuation always fails.
        throw NullPointerException()
    }
}
