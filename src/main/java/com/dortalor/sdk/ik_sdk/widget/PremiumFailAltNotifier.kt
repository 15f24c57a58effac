/*
 * Reports a premium-user failure: invoking it sends an IKAdError with USER_PREMIUM to the banner's
 * showWidgetAdListener, and does nothing when no listener is set.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.CoroutineScope

internal class PremiumFailAltNotifier(
    private val banner: IKWidgetAdViewCore
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        banner.showWidgetAdListener?.onAdShowFail(
            IKAdError(IKSdkErrorCode.USER_PREMIUM)
        )
    }
}
