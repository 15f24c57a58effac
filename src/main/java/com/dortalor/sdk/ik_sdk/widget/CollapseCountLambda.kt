/*
 * A suspend block that copies the configured collapse count for one screen onto the owner.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import com.dortalor.sdk.ik_sdk.storage.AdConfigRepository
import kotlinx.coroutines.CoroutineScope

internal class CollapseCountLambda(
    private val owner: IKWidgetAdViewCore,
    private val screenId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing widget detail or a null count both fall back to zero.
        owner.collapseCount = AdConfigRepository.getProdWidgetDetail(screenId)?.collapseCount ?: 0
    }
}
