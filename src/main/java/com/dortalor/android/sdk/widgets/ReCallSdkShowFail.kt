/*
 * Reports adError to the core's current showWidgetAdListener; when that listener is null the error
 * is dropped.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal class ReCallSdkShowFail(
    private val core: IKWidgetAdViewCore,
    private val adError: IKAdError
) {
    operator fun invoke() {
        core.showWidgetAdListener?.onAdShowFail(adError)
    }
}
