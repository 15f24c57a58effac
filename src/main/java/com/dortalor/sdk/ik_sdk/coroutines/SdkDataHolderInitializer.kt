package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.android.sdk.core.SDKDataHolder

class SdkDataHolderInitializer {
    operator fun invoke() {
        runCatching {
            // Load the native library once before calling into it.
            if (!SDKDataHolder.isLibraryLoaded) {
                runCatching {
                    System.loadLibrary("nativelib")
                    // Set only after a successful load, so a failed load is retried on the next
                    // call.
                    SDKDataHolder.isLibraryLoaded = true
                }.getOrThrow()
            }
            // Runs only when loading succeeded. Failures here and in loadLibrary are rethrown by
            // the inner blocks and reach the outer onFailure.
            runCatching {
                SDKDataHolder.FFun.pxx()
            }.getOrThrow()
        }.onFailure { error ->
            FuncHandleUtils.runHandleFuncAsync("SDKDataHolder Initialization") {
                initErrorMessage(error)
            }
        }
    }

    private companion object {
        private fun initErrorMessage(error: Throwable) =
            "Init SDKDataHolder failed: ${error.message}"
    }
}
