/*
 * Runs a PackageBindChecker for the given context on Dispatchers.IO, suspending the caller until
 * that call returns.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import java.util.UUID

internal class SdkUuidInitializer(private val context: Context) {
    suspend fun start() {
        try {
            UUID.randomUUID().toString()
        } catch (e: Throwable) {
        }
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            com.dortalor.sdk.ik_sdk.coroutines.PackageBindChecker(context)()
        }
    }
}
