/*
 * A suspend block that asks the owner to check for a reload, using its stored delay as the
 * interval.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore
import kotlinx.coroutines.CoroutineScope

internal class ShowAfterDelayLambda(
    private val owner: IKWidgetAdViewCore,
    private val delayMillis: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.checkReload(
            intervalMillis = delayMillis
        )
    }
}
