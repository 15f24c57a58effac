/*
 * Forwards the ad-showed callback to the core's show listener, if one is set.
 */
package com.dortalor.android.sdk.widgets

internal class ReCallLoadAdCoreOnAdShowed(private val core: IKWidgetAdViewCore) {

    suspend operator fun invoke() {
        core.showWidgetAdListener?.onAdShowed()
    }

}
