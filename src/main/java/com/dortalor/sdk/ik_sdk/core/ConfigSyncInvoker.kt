/*
 * Suspends on AdController.syncConfig() and passes whatever it returns, untyped, to the supplied
 * callback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.ads5.AdController

/**
 * INVOKE HELPER SYNC CONFIG
 */
internal class ConfigSyncInvoker(private val function:(r: Any?) -> Unit) {
    suspend operator fun invoke() {
        function(AdController.syncConfig())
    }
}
