/*
 * Reports a missing container: invoking it sends an IKAdError with VIEW_GROUP_NULL and the extra
 * string "1" to the banner's showWidgetAdListener, skipped when none is set.
 */
package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.widgets.IKWidgetAdViewCore

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode
import kotlinx.coroutines.CoroutineScope

internal class ViewGroupNullFailNotifier(
    private val banner: IKWidgetAdViewCore
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        banner.showWidgetAdListener?.onAdShowFail(
            IKAdError(
                IKSdkErrorCode.VIEW_GROUP_NULL,
                "1"
            )
        )
    }
}
