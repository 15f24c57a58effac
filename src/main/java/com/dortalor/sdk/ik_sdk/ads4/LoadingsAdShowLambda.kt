/*
 * Gives a file-private suspend block that calls onShow on the receiving listener.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import kotlinx.coroutines.CoroutineScope

private val IKLoadingsAdListener.showAction: suspend CoroutineScope.() -> Unit get() = { onShow() }
