/*
 * A suspend block, given a scope it never uses, that empties the owner's ad container when one
 * exists.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import kotlinx.coroutines.CoroutineScope

internal class ClearAdContainerLambda(
    private val owner: IKWidgetAdViewCore
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.adContainer?.removeAllViewsInLayout()
    }
}
