package com.dortalor.sdk.ik_sdk.widget

internal class AdShowedDispatcher(private val adManager: AdShowManager) {
    /**
     * Calls onAdShowed on the manager's show listener, if one is set.
     */
    fun dispatchShowed() { adManager.showListener?.onAdShowed() }
}
