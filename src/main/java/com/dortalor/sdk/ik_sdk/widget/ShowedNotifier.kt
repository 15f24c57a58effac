package com.dortalor.sdk.ik_sdk.widget

/**
 * Calls onAdShowed on the caller's thread. With no listener, run does nothing.
 */
internal class ShowedNotifier(private val adView: WidgetAdController) {
    fun run() { adView.listener?.onAdShowed() }
}
