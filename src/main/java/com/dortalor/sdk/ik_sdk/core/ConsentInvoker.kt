/*
 * Suspends on BackupAdManager.isReady(false), then hands the result, untyped, to the supplied
 * callback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.banner.BackupAdManager

internal class ConsentInvoker(private val function:(b: Any?) -> Unit) {
    suspend operator fun invoke() {
        function(BackupAdManager.isReady(false))
    }
}
