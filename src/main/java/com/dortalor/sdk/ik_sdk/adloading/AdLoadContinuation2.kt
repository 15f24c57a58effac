/*
 * Holds the saved values of a suspended loadAd call and resumes that call by re-entering loadAd
 * with this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dortalor.sdk.ik_sdk.adloading

import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state of AdController.loadAd
internal class AdLoadContinuation2(
    private val owner: AdController,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var store: AdLoadOutcomeListener? = null
    var item: Any? = null
    var loaded: AtomicBoolean? = null
    var failed: AtomicBoolean? = null
    var iterator: Iterator<*>? = null
    var result: Any? = null
    var stateBits: Int = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORs in only the top bit, so a stateBits of 1 becomes 0x80000001.
        stateBits = stateBits or Int.MIN_VALUE
        // The other arguments are null or zero, so loadAd must read its inputs from these fields.
        return owner.loadAd(null, 0, null, null, this)
    }
}
