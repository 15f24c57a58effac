package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

/**
 * Tiện ích xử lý sự kiện click quảng cáo.
 */
class AdClickNotifierAlt(private val controller: IKWidgetAdViewCore) {

    /**
     * Returns without doing anything when no widget show listener is attached.
     */
    fun notifyClick() {
        val listener = controller.showWidgetAdListener ?: return
        listener.onAdClick()
    }
}
