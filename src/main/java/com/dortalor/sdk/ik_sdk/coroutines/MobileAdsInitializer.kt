/*
 * Calls MobileAds.initialize with the application context and a listener that passes the status to
 * onInitStatus. If the call throws synchronously, the error message goes to
 * FuncHandleUtils.runHandleFuncAsync.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus

class MobileAdsInitializer(
    private val context: Context
) {
    operator fun invoke() {
        // runCatching covers only the initialize call itself, not anything later delivered to the
        // listener.
        runCatching {
            MobileAds.initialize(
                context.applicationContext
            ) { onInitStatus(it) }
        }.onFailure { error ->
            FuncHandleUtils.runHandleFuncAsync("MobileAds Initialization") {
                initErrorMessage(error)
            }
        }
    }

    private fun onInitStatus(status: InitializationStatus) {

    }

    private companion object {
        private fun initErrorMessage(error: Throwable) =
            "Init MobileAds failed: ${error.message}"
    }
}
