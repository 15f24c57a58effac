/*
 * Passes a show failure and its error unchanged to the listener's onAdShowFail callback.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal suspend fun notifyAdShowFail(listener: IKShowWidgetAdListener, error: IKAdError) {
    listener.onAdShowFail(error)
}
