/*
 * Reports the stored error to the given listener as a show failure each time it is invoked.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener

internal class ShowNativeNormalOnAdShowFail(
    private val listener: IKShowWidgetAdListener,
    private val error: IKAdError
) {

    suspend operator fun invoke() {
        listener.onAdShowFail(error)
    }

}
