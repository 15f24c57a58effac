package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdScriptName

/** Bắt đầu flow in-app. */
internal class InAppFlowStarter(private val owner: DisplayAdLoadCallback) {
    /**
     * Runs the IN_APP flow on AdLoaderHub's scope, with owner wrapped in PreloadLogListener.
     */
    fun start() {
        val controller = AdLoaderHub
        controller.preloadAd(controller.scope, AdScriptName.Flow.IN_APP, PreloadLogListener(owner))
    }
}
