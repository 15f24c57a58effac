/*
 * Forwards a show event to the given non-null loading listener.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener

internal suspend fun notifyShown(listener: IKLoadingsAdListener) {
    listener.onShow()
}
