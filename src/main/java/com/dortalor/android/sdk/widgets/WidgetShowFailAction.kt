/*
 * Wraps a listener and an IKAdError so that invoking it reports the failure through onAdShowFail,
 * with no other side effect.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class WidgetShowFailAction(
    private val adListener: IKShowWidgetAdListener,
    private val adError: IKAdError
) {
    operator fun invoke() {
        adListener.onAdShowFail(adError)
    }
}
