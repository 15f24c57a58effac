package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError

/**
 * Tiện ích xử lý sự kiện show ads thất bại.
 */
class AdShowFailNotifier(
    private val controller: IKWidgetAdViewCore,
    private val error: IKAdError
) {

    /**
     * Forwards the error given at construction, and is skipped when no listener is set.
     */
    fun notifyShowFail() {
        controller.showWidgetAdListener?.onAdShowFail(error)
    }
}
