/*
 * Tells the widget view's current show listener, if any, that the ad showed.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class ShowedNotifier2(private val adManager: IKWidgetAdViewCore) {
    fun notifyShowed() { adManager.showWidgetAdListener?.onAdShowed() }
}
