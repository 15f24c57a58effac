/*
 * Runs a four-second timeout on refs shared with the caller: if the form flag is still false once
 * the delay ends, the shared callback receives false.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.delay

internal class CmpFormTimeoutTask(
    private val formShowed: Ref.BooleanRef,
    private val callback: Ref.ObjectRef<((Boolean) -> Unit)?>
) {

    // Reports false once if the consent form has not been shown after the timeout.
    suspend fun run() {
        delay(4000L)
        SdkLogger.logDebug("requestCMPForm") { timeoutLogMessage(formShowed) }
        if (!formShowed.element) {
            callback.element?.invoke(false)
            // Clearing the ref means later code reading it finds null, so the callback cannot be
            // invoked a second time through this ref.
            callback.element = null
        }
    }

    private companion object {
        fun timeoutLogMessage(formShowed: Ref.BooleanRef) = "cmp check timeout isFormShowed:${formShowed.element}"
    }
}
