/*
 * Suspending wrapper that calls the listener's onClose.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener

internal suspend  fun closeListenerCoroutine(listener: IKLoadingsAdListener) = listener.onClose()
