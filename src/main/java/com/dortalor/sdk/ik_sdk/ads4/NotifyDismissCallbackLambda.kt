/*
 * Forwards a dismiss event to an optional callback; a null callback makes this do nothing.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.sdk.ik_sdk.config2.CancelOnDismissCallback

internal class NotifyDismissCallbackLambda(
    private val callback: CancelOnDismissCallback?
) {
    suspend operator fun invoke() {
        callback?.onAdsDismiss()
    }
}
