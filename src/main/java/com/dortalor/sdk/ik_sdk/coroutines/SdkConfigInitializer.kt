/*
 * Loads the SDK config and then the ads config from the application context, and reports any
 * exception through FuncHandleUtils.runHandleFuncAsync.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import com.dortalor.android.sdk.IKSdkController

class SdkConfigInitializer(private val context: Context) {
    operator fun invoke() {
        runCatching {
            IKSdkController.initConfig(context.applicationContext)
            // Both calls share one runCatching block, so initAdsConfig is skipped if initConfig
            // throws.
            IKSdkController.initAdsConfig(context.applicationContext)
        }.onFailure { error ->
            FuncHandleUtils.runHandleFuncAsync("SDK Initialization") {
                initErrorMessage(error)
            }
        }
    }

    private companion object {
        private fun initErrorMessage(error: Throwable) =
            "Init SDKConfig failed: ${error.message}"
    }
}
