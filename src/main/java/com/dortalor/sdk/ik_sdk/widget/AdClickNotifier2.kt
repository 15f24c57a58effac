/*
 * Relays a widget ad click to the controller's show listener, doing nothing when none is set.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

class AdClickNotifier2(private val controller: IKWidgetAdViewCore) {
    
    fun notifyClick() {
        controller.showWidgetAdListener?.onAdClick()
    }
}
