/*
 * Gives a file-private suspend block that calls onClose on the receiving listener.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import kotlinx.coroutines.CoroutineScope

private val IKLoadingsAdListener.closeAction: suspend CoroutineScope.() -> Unit get() = { onClose() }
