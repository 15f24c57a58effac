/*
 * Tells the slot's show listener, if one is set, that showing failed with USER_PREMIUM; when no
 * listener is set, the failure is dropped.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

internal class PremiumShowFailNotifier(
    private val controller: IKWidgetAdViewCore
) {

    fun notifyFailure() {
        controller.showWidgetAdListener?.onAdShowFail(
            IKAdError(
                IKSdkErrorCode.USER_PREMIUM
            )
        )
    }
}
