/*
 * Holds a show error and, when invoked, passes it to the optional callback's show-fail handler; a
 * null callback does nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.sdk.ik_sdk.config2.CancelOnDismissCallback

internal class NotifyShowFailCallbackLambda(
    private val callback: CancelOnDismissCallback?,
    private val error: IKAdError
) {
    suspend operator fun invoke() {
        callback?.onAdsShowFail(error)
    }
}
