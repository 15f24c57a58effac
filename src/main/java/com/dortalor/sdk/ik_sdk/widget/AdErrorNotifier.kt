/*
 * Passes the IKAdError given at construction to the slot's show-fail callback; when no listener is
 * set, the call does nothing.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class AdErrorNotifier(
    private val controller: IKWidgetAdViewCore,
    private val error: IKAdError
) {

    /**
     * Only the slot's listener receives this error.
     */
    fun notifyError() {
        controller.showWidgetAdListener?.onAdShowFail(error)
    }
}
