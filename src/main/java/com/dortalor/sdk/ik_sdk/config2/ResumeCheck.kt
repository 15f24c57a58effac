package com.dortalor.sdk.ik_sdk.config2

/** Runs once when a countdown reaches its end (FlowDelayCollector). Written from its callers. */
fun interface ResumeCheck {
    operator fun invoke()
}
