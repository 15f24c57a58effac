/*
 * Reports a stored error through onAdShowFail on a listener that may be null.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

class LoadAdCoreB1SdkAdListenerOnAdShowFail (
    private val listener: IKShowWidgetAdListener?,
    private val error: IKAdError
) {
    operator fun invoke() {
        // When the listener is null, the safe call skips the report and the invocation does
        // nothing.
        listener?.onAdShowFail(error)
    }
}
