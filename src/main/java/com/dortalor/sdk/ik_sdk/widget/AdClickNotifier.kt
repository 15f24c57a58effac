package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class AdClickNotifier(
    private val controller: IKWidgetAdViewCore
) {

    fun notifyClick() {
        // The primary and the public listener are the slot's one listener, which hears the click once.
        controller.showWidgetAdListener?.onAdClick()
    }
}
