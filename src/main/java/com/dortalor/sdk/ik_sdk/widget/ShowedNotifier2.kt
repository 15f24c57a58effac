package com.dortalor.sdk.ik_sdk.widget

/**
 * Passes the showed event on to the manager's show listener, if one is set.
 */
internal class ShowedNotifier2(private val adManager: AdShowManager) {
    fun notifyShowed() { adManager.showListener?.onAdShowed() }
}
