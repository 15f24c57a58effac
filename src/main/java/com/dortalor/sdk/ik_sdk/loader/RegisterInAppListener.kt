/*
 * Starts a preload of the in-app flow on AdLoaderHub's own scope, wrapping the given listener so
 * both outcomes are logged before being forwarded.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

private class RegisterInAppListener(private val listener: AdLoadOutcomeListener) {
    suspend fun run() {
        val controller = AdLoaderHub
        controller.preloadAd(
            controller.scope,
            AdScriptName.Flow.IN_APP,
            LoggingAdLoadListener(listener)
        )
    }
}
