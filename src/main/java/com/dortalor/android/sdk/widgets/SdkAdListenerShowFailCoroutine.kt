/*
 * Reports a show failure to the listener held on the core, and does nothing when that listener is
 * null.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError

private suspend fun sdkAdListenerShowFailCoroutine(
    core: IKWidgetAdViewCore,
    error: IKAdError,
) {
    core.showWidgetAdListener?.onAdShowFail(error)
}
