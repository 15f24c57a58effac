package com.dortalor.sdk.ik_sdk.widget

/**
 * Calls onAdClick on the caller's thread. With no listener, run does nothing.
 */
internal class ClickNotifier(private val adView: WidgetAdController) {
    fun run() { adView.listener?.onAdClick() }
}
