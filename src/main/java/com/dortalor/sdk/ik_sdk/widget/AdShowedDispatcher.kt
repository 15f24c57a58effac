/*
 * Passes an ad-showed event on to the widget view's current show listener, if one is set.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class AdShowedDispatcher(private val adManager: IKWidgetAdViewCore) {
    fun dispatchShowed() { adManager.showWidgetAdListener?.onAdShowed() }
}
