package com.dortalor.sdk.ik_sdk.widget

internal class AdClickNotifier(
    private val controller: WidgetAdController
) {

    fun notifyClick() {
        // The primary listener hears the click before the public listener does.
        controller.primaryListener?.onAdClick()
        controller.listener?.onAdClick()
    }
}
