package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import android.view.View

/**
 * GONE removes the placeholder from layout. Nothing happens when there is no placeholder.
 */
internal fun hideShowView(controller: IKWidgetAdViewCore) {
    controller.adContainer?.visibility = View.GONE
}
