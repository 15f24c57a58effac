/*
 * Produces the same logcat output as LogEmitter but without the source location, and is used by
 * SdkLogger.launchLog. A failing or null message lambda becomes empty text.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.util.Log

internal class LogWriter(
    private val level: Int,
    private val channel: String,
    private val tag: String,
    private val message: () -> String?,
) {
    fun write() {
        runCatching {
            val line = runCatching { message() }.getOrNull().orEmpty()
            // Levels other than DEBUG and ERROR print nothing.
            when (level) {
                Log.DEBUG -> Log.d("ikLogs$channel", "$tag: $line")
                Log.ERROR -> Log.e("ikLogs$channel", "$tag: $line")
            }
        }
    }
}
