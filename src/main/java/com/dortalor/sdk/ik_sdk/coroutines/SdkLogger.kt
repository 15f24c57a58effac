/*
 * Filters log calls by the configured AdConfigCache.sdkLevel and runs the accepted ones as
 * coroutines on one shared IO scope. logDebug and logSdk go through emitLog, which records the
 * caller's source location. logTracking goes through launchLog, which logs only the message.
 * Message lambdas never run when a level is disabled. Each line is its own coroutine on a
 * multi-threaded dispatcher, so output order across calls is not guaranteed.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.util.Log
import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object SdkLogger {
    /**
     * The SupervisorJob keeps one failed log coroutine from cancelling the scope or any other
     * pending logs.
     */
    val job: CompletableJob = SupervisorJob()
    val logScope = CoroutineScope(Dispatchers.IO + job)

    fun logDebug(tag: String, message: () -> String?) {
        if (AdConfigCache.isSdkLevelEnabled()) {
            emitLog(
                level = Log.DEBUG,
                channel = "_d",
                tag = tag,
                enabled = AdConfigCache.isSdkLevelEnabled(),
                message = message,
            )
        }
    }

    fun logSdk(tag: String, message: () -> String?) {
        // Enabled only for sdkLevel lvSdk or lvAm; lvTracking alone does not enable this.
        emitLog(
            level = Log.DEBUG,
            channel = "_sdk",
            tag = tag,
            enabled = AdConfigCache.sdkLevel == "lvSdk" || AdConfigCache.sdkLevel == "lvAm",
            message = message,
        )
    }

    fun logTracking(level: Int, message: () -> String?) {
        // Enabled for lvTracking, lvSdk and lvAm, so the broader levels include tracking output.
        // The caller picks the level, but only DEBUG and ERROR actually print.
        launchLog(
            level = level,
            channel = "_tracking",
            tag = "TrackingLog",
            enabled = AdConfigCache.sdkLevel == "lvTracking" || AdConfigCache.sdkLevel == "lvSdk" || AdConfigCache.sdkLevel == "lvAm",
            message = message,
        )
    }

    fun launchLog(
        level: Int,
        channel: String,
        tag: String,
        enabled: Boolean,
        message: () -> String?,
    ) {
        if (!enabled) return
        // Passing job as context makes the shared SupervisorJob the parent, the same as the
        // scope's own job.
        logScope.launch(job) { LogWriter(level, channel, tag, message).write() }
    }

    fun emitLog(
        level: Int,
        channel: String,
        tag: String,
        enabled: Boolean,
        message: () -> String?,
    ) {
        if (!enabled) return
        // Pick the calling frame, falling back to shallower frames on short stacks
        val stackTrace = Throwable().stackTrace
        val frame = stackTrace.getOrNull(4)
            ?: stackTrace.getOrNull(3)
            ?: stackTrace.getOrNull(2)
            ?: stackTrace.getOrNull(1)

        // With no frame at all, the file and method are empty and the line number is "0".
        val sourceFile = frame?.fileName.orEmpty()
        val methodName = frame?.methodName.orEmpty()
        val lineNumber = (frame?.lineNumber ?: 0).toString()
        logScope.launch(job) { LogEmitter(methodName, lineNumber, level, channel, tag, sourceFile, message).emit() }
    }

    /**
     * For example, methodName "load", lineNumber "42" and message "hi" give "[load:42] hi".
     */
    fun formatLogMessage(methodName: String, lineNumber: String, message: String): String =
        "[$methodName:$lineNumber] $message"
}
