/*
 * Tells the view's show listener, if set, that the ad was shown.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

internal class ShowedNotifier(private val adView: IKWidgetAdViewCore) {
    fun run() { adView.showWidgetAdListener?.onAdShowed() }
}
