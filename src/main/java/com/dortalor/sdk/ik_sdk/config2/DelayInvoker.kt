package com.dortalor.sdk.ik_sdk.config2

/** Hears each elapsed time (ms) of a countdown while it is still below its end (FlowDelayCollector). Written from its callers. */
fun interface DelayInvoker {
    operator fun invoke(elapsed: Long)
}
