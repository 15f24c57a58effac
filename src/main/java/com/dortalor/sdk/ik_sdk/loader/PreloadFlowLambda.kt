package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.core.ScreenAdLoadListener

/**
 * Starts an IN_APP preload on the controller's own scope and reports through
 * PreloadAdLoadListener.
 */
@Suppress("unused")
private suspend fun preloadFlow(controller: ScreenAdLoadListener?) {
    NativeFullScreenController.startPreload(
        NativeFullScreenController.scope,
        AdScriptName.Flow.IN_APP,
        PreloadAdLoadListener(controller),
    )
}
