/*
 * Runs the fragment's countdown in a child scope and returns only after every coroutine launched
 * there finishes.
 */
package com.dortalor.sdk.ik_sdk.countdown

import kotlinx.coroutines.coroutineScope

internal class WidgetAdStartCoroutine(private val widget: InterAdDialogFragment) {
    suspend fun run() {
        val v = widget.rootView
        coroutineScope {
            WidgetAdCountdownCoroutine(widget, v).run(this)
        }
    }
}
