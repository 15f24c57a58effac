/*
 * Forwards an ad click to the listener's onAdClick callback.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal suspend fun notifyAdClick(listener: IKShowWidgetAdListener) {
    listener.onAdClick()
}
