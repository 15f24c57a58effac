/*
 * Suspends on AdManager.loadSettings(false), then hands its result, untyped, to the callback.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.sdk.ik_sdk.ads4.AdManager

internal class SettingsInvoker(private val function:(c: Any?) -> Unit) {
    suspend operator fun invoke() {
        function(AdManager.loadSettings(false))
    }
}
