package com.dortalor.sdk.ik_sdk.widget

import kotlinx.coroutines.CoroutineScope

internal class NotifyAdShowedLambda(
    private val owner: WidgetAdController
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Does nothing when no listener is set.
        owner.listener?.onAdShowed()
    }
}
