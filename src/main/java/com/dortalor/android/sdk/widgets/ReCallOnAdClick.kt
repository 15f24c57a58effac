/*
 * Forwards a click to the given widget listener from a suspend context.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal suspend inline fun reCallOnAdClick(callback: IKShowWidgetAdListener) {
    callback.onAdClick()
}
