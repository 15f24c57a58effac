/*
 * Gives the module a suspend block that calls onClose on the receiving listener.
 */
package com.dortalor.sdk.ik_sdk.ads4

import com.dortalor.android.sdk.listener.pub.IKLoadingsAdListener
import kotlinx.coroutines.CoroutineScope

internal val IKLoadingsAdListener.closeLoadingsAction: suspend CoroutineScope.() -> Unit get() = { onClose() }
