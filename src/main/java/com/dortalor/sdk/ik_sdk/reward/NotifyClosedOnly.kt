/*
 * Same close forwarding as notifyClosed, calling only the listener's onClose.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener

internal suspend fun notifyClosedOnly(listener: IKLoadingsAdListener) {
    listener.onClose()
}
