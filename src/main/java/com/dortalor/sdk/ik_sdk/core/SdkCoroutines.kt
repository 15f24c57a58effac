package com.dortalor.sdk.ik_sdk.core

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/** The SDK's application-wide coroutine scope; a failing task does not cancel the others. */
object SdkCoroutines {
    @JvmField
    val job: CompletableJob = SupervisorJob()

    @JvmField
    val scope = CoroutineScope(Dispatchers.Main.immediate + job)

    /** Runs [action] on the main thread (at once when called there), named [tag]; a failure is caught and logged. */
    @JvmStatic
    fun launch(tag: String, action: Runnable) {
        scope.launch(CoroutineName(tag)) {
            runCatching { action.run() }.onFailure { android.util.Log.e(tag, "start task failed", it) }
        }
    }
}
