/*
 * Tells the manager's show listener, if one is set, that showing failed with the user-premium
 * error code.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

internal class PremiumFailNotifier(
    private val manager: IKWidgetAdViewCore
) {

    fun notifyPremiumFail() {
        manager.showWidgetAdListener?.onAdShowFail(
            IKAdError(IKSdkErrorCode.USER_PREMIUM)
        )
    }
}
