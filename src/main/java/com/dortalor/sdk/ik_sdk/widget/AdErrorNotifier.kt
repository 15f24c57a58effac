package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal class AdErrorNotifier(
    private val controller: WidgetAdController,
    private val error: IKAdError
) {

    /**
     * Only primaryListener receives this error; the public listener is not called.
     */
    fun notifyError() {
        controller.primaryListener?.onAdShowFail(error)
    }
}
