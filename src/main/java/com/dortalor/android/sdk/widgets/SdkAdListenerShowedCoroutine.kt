/*
 * Tells the core's own listener that the ad was shown, and skips silently when none is set.
 */
package com.dortalor.android.sdk.widgets

private suspend fun sdkAdListenerShowedCoroutine(core: IKWidgetAdViewCore) {
    core.showWidgetAdListener?.onAdShowed()
}
