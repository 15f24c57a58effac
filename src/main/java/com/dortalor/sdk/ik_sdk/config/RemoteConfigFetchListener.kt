/*
 * Handles the result of a remote config fetch and removes itself from the manager on both
 * completion and error, ignoring any exception from that removal. On success it starts two
 * independent coroutines on the manager's scope. One clears the cached ads time; the other calls
 * updateConfig(null). The two are not ordered, and neither waits for the other.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.android.gms.tasks.Task
import com.dortalor.android.firebase_sdk.IKFirebaseRemoteConfigListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RemoteConfigFetchListener : IKFirebaseRemoteConfigListener {

    override fun onComplete(value: Task<Boolean>) {
        try {
            RemoteConfigManager.removeCompleteListener(this)
        } catch (_: Throwable) {
        }
        SdkLogger.logDebug("checkUpdateRemoteConfig") {
            "onComplete = " + value.isSuccessful
        }
        if (value.isSuccessful) {
            // Passing a new SupervisorJob makes it this coroutine's parent in place of the scope's
            // job, so its failure does not cancel the scope.
            RemoteConfigManager.scope.launch(SupervisorJob()) {
                CacheAdsTimeReset().run()
            }
            RemoteConfigManager.scope.launch { RemoteConfigManager.updateConfig(null) }
        }
    }

    override fun onError(error: Exception) {
        SdkLogger.logDebug("checkUpdateRemoteConfig") {
            "onError = ${error.message}"
        }
        try {
            RemoteConfigManager.removeCompleteListener(this)
        } catch (_: Throwable) {
        }
    }
}
