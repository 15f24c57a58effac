package com.dortalor.sdk.ik_sdk.widget

class AdClickNotifier2(private val controller: AdShowManager) {
    
    /**
     * Does nothing when the controller has no widget show listener set.
     */
    fun notifyClick() {
        controller.widgetShowListener?.onAdClick()
    }
}
