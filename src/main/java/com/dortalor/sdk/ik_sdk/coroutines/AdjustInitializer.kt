/*
 * Runs the Adjust startup work. It first forces ActivityProvider to load, then runs IoTaskLauncher
 * inside a child scope and waits for it. Any failure is reported through FuncHandleUtils instead
 * of being thrown.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import kotlinx.coroutines.coroutineScope

internal class AdjustInitializer(
    private val context: Context,
) {

    suspend fun initialize() {
        runCatching {
            ActivityProvider
            // coroutineScope suspends until every coroutine that IoTaskLauncher starts in this
            // scope finishes, so failures in those children also reach onFailure.
            coroutineScope { IoTaskLauncher(context.applicationContext).launch(this) }
        }.onFailure { error ->
            FuncHandleUtils.runHandleFuncAsync("Adjust Initialization") {
                "Init Adjust failed: ${error.message}"
            }
        }
    }
}
