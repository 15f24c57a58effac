package com.dortalor.sdk.ik_sdk.widget

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.data.dto.sdk.IKSdkErrorCode

internal class PremiumShowFailCoroutine(
    private val loader: AdShowManager,
) {
    /**
     * Does nothing if the loader has no listener.
     */
    suspend fun run() {
        loader.listener?.onAdShowFail(
            IKAdError(
                IKSdkErrorCode.USER_PREMIUM,
            )
        )
    }
}
