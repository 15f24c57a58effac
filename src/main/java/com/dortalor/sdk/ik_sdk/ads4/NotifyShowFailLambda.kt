/*
 * Holds a show error and, when invoked, passes it to the optional listener's show-fail handler; a
 * null listener does nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.data.dto.pub.IKAdError
import com.dortalor.android.sdk.listener.pub.IKShowAdListener

internal class NotifyShowFailLambda(
    private val listener: IKShowAdListener?,
    private val error: IKAdError
) {
    suspend operator fun invoke() {
        listener?.onAdsShowFail(error)
    }
}
