package com.dortalor.sdk.ik_sdk.billing2

import kotlinx.coroutines.delay

internal class RetryBackoffJob(
    private val owner: BillingManager,
    private val task: InitListenerForwarder
) {
    /**
     * The retry sees the current delay; the doubled value applies only to the next run.
     */
    suspend fun run() {
        delay(owner.retryDelay)
        owner.startConnection(task)
        // Double the delay for the next attempt, capped at 15 minutes
        val next = owner.retryDelay * 2
        owner.retryDelay = if (next > 15 * 60 * 1000L) 15 * 60 * 1000L else next
    }
}
