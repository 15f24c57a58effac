/*
 * Reports a show failure with error code USER_PREMIUM to the loader's widget show listener, if one
 * is set, and does nothing else.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

internal class PremiumShowFailCoroutine(
    private val loader: IKWidgetAdViewCore,
) {
    suspend fun run() {
        loader.showWidgetAdListener?.onAdShowFail(
            IKAdError(
                IKSdkErrorCode.USER_PREMIUM,
            )
        )
    }
}
