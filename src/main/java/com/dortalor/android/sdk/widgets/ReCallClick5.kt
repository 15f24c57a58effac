/*
 * Forwards an ad click to the wrapped widget listener by calling its onAdClick.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class ReCallClick5(private val adListener: IKShowWidgetAdListener) {
    operator fun invoke() {
        adListener.onAdClick()
    }
}
