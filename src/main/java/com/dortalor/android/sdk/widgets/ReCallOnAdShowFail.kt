/*
 * Passes a show failure directly to the given listener, without logging, tracking or a dispatcher
 * switch.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal suspend inline fun reCallOnAdShowFail(callback: IKShowWidgetAdListener, error: IKAdError) {
    callback.onAdShowFail(error)
}
