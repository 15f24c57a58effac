/*
 * Keeps one error fixed at construction and reports it to the widget view's current show listener,
 * if any.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError

internal class ShowFailNotifier2(private val adManager: IKWidgetAdViewCore, private val error: IKAdError) {
    fun notifyShowFail() { adManager.showWidgetAdListener?.onAdShowFail(error) }
}
