package com.dortalor.sdk.ik_sdk.widget

import kotlinx.coroutines.CoroutineScope

internal class CollapseCountLambda(
    private val owner: WidgetAdController,
    private val screenId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Falls back to 0 when the config, the screen entry or its count is null.
        owner.collapseCount = owner.configState.value?.getProdWidgetDetail(screenId)?.collapseCount ?: 0
    }
}
