/*
 * Wraps a widget ad listener so that invoking the object forwards a click to onAdClick.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

class LoadAdCoreB1Part7OnAdClick (
    private val sdkAdListener: IKShowWidgetAdListener
) {
    operator fun invoke() {
        sdkAdListener.onAdClick()
    }
}
