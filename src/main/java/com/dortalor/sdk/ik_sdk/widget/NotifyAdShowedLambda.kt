/*
 * A suspend block that passes a showed event to the owner's listener, and does nothing when no
 * listener is set.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import kotlinx.coroutines.CoroutineScope

internal class NotifyAdShowedLambda(
    private val owner: IKWidgetAdViewCore
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.showWidgetAdListener?.onAdShowed()
    }
}
