package com.dortalor.sdk.ik_sdk.widget

/**
 * Tiện ích xử lý sự kiện click quảng cáo.
 */
class AdClickNotifierAlt(private val controller: AdShowManager) {

    /**
     * Returns without doing anything when no widget show listener is attached.
     */
    fun notifyClick() {
        val listener = controller.widgetShowListener ?: return
        listener.onAdClick()
    }
}
