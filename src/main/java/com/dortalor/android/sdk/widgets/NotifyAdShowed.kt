/*
 * Forwards onAdShowed to the widget's show listener, and does nothing when no listener is set.
 */
package com.dortalor.android.sdk.widgets

internal suspend inline fun notifyAdShowed(widgetCore: IKWidgetAdViewCore) {
    widgetCore.showWidgetAdListener?.onAdShowed()
}
