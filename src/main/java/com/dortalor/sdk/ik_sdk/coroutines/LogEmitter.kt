/*
 * Writes one logcat line that carries the caller's file, method and line number as captured by
 * SdkLogger.emitLog. The tag is "ikLogs" plus the channel. The message lambda is evaluated here,
 * on the logging coroutine, so a throwing or null message becomes empty text.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.util.Log

internal class LogEmitter(
    private val methodName: String,
    private val lineNumber: String,
    private val level: Int,
    private val channel: String,
    private val tag: String,
    private val fileName: String,
    private val message: () -> String?,
) {
    fun emit() {
        runCatching {
            val text = runCatching { message() }.getOrNull().orEmpty()
            val line = SdkLogger.formatLogMessage(methodName, lineNumber, text)
            // Only DEBUG and ERROR produce output; any other level is dropped silently. For
            // example, channel "_d", tag "Ads", file "Foo.kt" gives tag "ikLogs_d" and text "Ads:
            // Foo.kt [load:42] hi".
            when (level) {
                Log.DEBUG -> Log.d("ikLogs$channel", "$tag: $fileName $line")
                Log.ERROR -> Log.e("ikLogs$channel", "$tag: $fileName $line")
            }
        }
    }
}
