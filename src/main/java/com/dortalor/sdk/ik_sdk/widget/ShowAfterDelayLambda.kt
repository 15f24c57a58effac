package com.dortalor.sdk.ik_sdk.widget

import kotlinx.coroutines.CoroutineScope

/**
 * Wraps the delayed show as a coroutine block and ignores the scope argument.
 */
internal class ShowAfterDelayLambda(
    private val owner: WidgetAdController,
    private val delayMillis: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.showAfterDelay(
            delayMillis = delayMillis
        )
    }
}
