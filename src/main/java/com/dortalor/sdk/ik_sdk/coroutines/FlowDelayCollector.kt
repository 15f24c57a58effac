/*
 * Collects a flow of elapsed-time values and splits them at a threshold, with a shared boolean
 * holder guarding a one-time action.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.config2.DelayInvoker
import com.dortalor.sdk.ik_sdk.config2.ResumeCheck
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Below [delayMillis] each elapsed value goes to [delayFn]; afterwards [resumeFn] runs once
 * and [stateFlow] is set to false.
 */
class FlowDelayCollector(
    val delayMillis: Long,
    val delayFn: DelayInvoker,
    val emittedFlag: Ref.BooleanRef,
    val resumeFn: ResumeCheck,
    val stateFlow: MutableStateFlow<Boolean>
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) = collectAfterDelay(value)

    /**
     * With delayMillis 3000, an elapsed value of 2999 goes to delayFn, while 3000 and above take
     * the other branch.
     */
    suspend fun collectAfterDelay(elapsed: Long) {
        if (elapsed < delayMillis) {
            delayFn.invoke(elapsed)
        } else {
            // The caller supplies the holder and can read it, and it keeps resumeFn from running
            // again on later values.
            if (!emittedFlag.element) {
                resumeFn.invoke()
                emittedFlag.element = true
            }
            // Set on every value at or past the threshold, not only the first.
            stateFlow.value = false
        }
    }
}
