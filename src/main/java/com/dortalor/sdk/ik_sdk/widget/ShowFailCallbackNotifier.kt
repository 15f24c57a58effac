/*
 * Holds one show error and passes it to the view's show listener, if set, when run.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal class ShowFailCallbackNotifier(private val adView: IKWidgetAdViewCore, private val error: IKAdError) {
    fun run() { adView.showWidgetAdListener?.onAdShowFail(error) }
}
