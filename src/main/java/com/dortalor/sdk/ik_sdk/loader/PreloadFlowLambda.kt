/*
 * Starts a preload on NativeFullScreenController's scope for the in-app flow script; outcomes are
 * logged, then passed to the controller.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal fun preloadFlow(controller: AdLoadOutcomeListener?) {
    NativeFullScreenController.startPreload(
        NativeFullScreenController.scope,
        AdScriptName.Flow.IN_APP,
        PreloadAdLoadListener(controller),
    )
}
