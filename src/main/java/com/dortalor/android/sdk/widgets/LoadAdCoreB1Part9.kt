/*
 * Reports a failed show when there is no data to load an ad by building an error with
 * NO_DATA_TO_LOAD_AD and passing it to onAdShowFail.
 */
package com.dortalor.android.sdk.widgets

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowWidgetAdListener
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

class LoadAdCoreB1Part9 (
    private val sdkAdListener: IKShowWidgetAdListener
) {
    operator fun invoke() {
        // Each invocation creates a new error object instead of reusing one.
        val error = IKAdError(
            IKSdkErrorCode.NO_DATA_TO_LOAD_AD
        )
        sdkAdListener.onAdShowFail(error)
    }
}
