/*
 * Forwards a collapsible banner click to the widget listener from inside a coroutine.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class CollapseBannerClickAction(
    private val listener: IKShowWidgetAdListener
) {
    suspend operator fun invoke() {
        listener.onAdClick()
    }
}
