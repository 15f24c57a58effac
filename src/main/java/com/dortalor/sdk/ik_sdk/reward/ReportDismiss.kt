/*
 * Forwards a dismiss event; a null listener makes this a no-op.
 */
package com.dortalor.sdk.ik_sdk.reward

import com.dortalor.android.sdk.listener.pub.IKShowRewardAdListener

internal suspend fun reportDismiss(listener: IKShowRewardAdListener?) {
    listener?.onAdsDismiss()
}
