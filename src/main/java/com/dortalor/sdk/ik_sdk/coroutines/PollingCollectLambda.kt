/*
 * Collects a flow built from TickerFlow.tick for the given time window, passing the same active
 * state flow to both tick and the FlowDelayCollector together with the listener, completion flag
 * and resume check; the call suspends until the flow completes.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.config2.DelayInvoker
import com.dortalor.sdk.ik_sdk.config2.ResumeCheck
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlin.jvm.internal.Ref

suspend fun collectPolling(
    startMillis:     Long,
    endMillis:       Long,
    activeFlow:      MutableStateFlow<Boolean>,
    listener: DelayInvoker,
    completedFlag: Ref.BooleanRef,
    handler: ResumeCheck,
) {
    // A new TickerFlow is made on each call, so no ticker instance is shared between calls.
    val source = TickerFlow()
    flow { with(source) { tick(activeFlow, startMillis, endMillis) } }.collect(
        FlowDelayCollector(
            delayMillis = startMillis,
            delayFn    = listener,
            emittedFlag   = completedFlag,
            resumeFn        = handler,
            stateFlow           = activeFlow
        )
    )
}
