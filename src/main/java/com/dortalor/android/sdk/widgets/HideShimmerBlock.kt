/*
 * Empties the core's ad container; a null container is skipped.
 */
package com.dortalor.android.sdk.widgets

internal suspend fun hideShimmerBlock(core: IKWidgetAdViewCore) {
    core.adContainer?.removeAllViews()
}
