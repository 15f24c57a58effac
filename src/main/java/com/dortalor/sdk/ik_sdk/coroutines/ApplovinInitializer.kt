/*
 * Initializes IKApplovinHelper with the application context and catches any exception instead of
 * letting it propagate.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.dortalor.sdk.ik_sdk.ads.IKApplovinHelper

class ApplovinInitializer(
    private val context: Context
) {
    operator fun invoke() {
        runCatching {
            IKApplovinHelper.initSdk(context.applicationContext)
        }.onFailure { error ->
            FuncHandleUtils.runHandleFuncAsync("IKApplovinHelper Initialization") {
                // On failure, this lambda builds the message text that is handed to
                // FuncHandleUtils.runHandleFuncAsync.
                initErrorMessage(error)
            }
        }
    }

    private companion object {
        private fun initErrorMessage(error: Throwable) =
            "Init IKApplovinHelper failed: ${error.message}"
    }
}
