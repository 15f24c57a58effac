/*
 * Suspends on AdLoaderHub.isReady(false), then passes the result, untyped, to the given callback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.loader.AdLoaderHub

internal class NativeAdReadyInvoker(private val function:(x: Any?) -> Unit) {
    suspend operator fun invoke() {
        function(AdLoaderHub.isReady(false))
    }
}
