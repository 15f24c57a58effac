package com.dortalor.sdk.ik_sdk.widget

import android.view.View

/**
 * GONE removes the placeholder from layout. Nothing happens when there is no placeholder.
 */
internal fun hideShowView(controller: AdShowManager) {
    controller.placeholderView?.visibility = View.GONE
}
