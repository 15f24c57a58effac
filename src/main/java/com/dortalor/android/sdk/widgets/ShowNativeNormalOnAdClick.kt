/*
 * Forwards an ad click to the show listener passed to it.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class ShowNativeNormalOnAdClick(private val listener: IKShowWidgetAdListener) {

    suspend operator fun invoke() {
        listener.onAdClick()
    }

}
