package com.dortalor.sdk.ik_sdk.config

import com.google.android.gms.tasks.Task
import com.dortalor.android.firebase_sdk.IKFirebaseRemoteConfigListener
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RemoteConfigFetchListener : IKFirebaseRemoteConfigListener {

    override fun onComplete(value: Task<*>) {
        try {
            // Detaches itself first so it handles one result only; errors while detaching are
            // ignored.
            RemoteConfigManager.remoteConfigSdk.removeCompleteListener(this)
        } catch (_: Throwable) {
        }
        RemoteConfigManager.log("checkUpdateRemoteConfig") {
            "onComplete = " + value.isSuccessful
        }
        if (value.isSuccessful) {
            // The new SupervisorJob becomes the parent, so scope cancellation doesn't stop the
            // reset; updateConfig below doesn't wait for it.
            RemoteConfigManager.scope.launch(SupervisorJob()) {
                CacheAdsTimeReset().run()
            }
            RemoteConfigManager.updateConfig(null)
        }
    }

    override fun onError(error: Exception) {
        RemoteConfigManager.log("checkUpdateRemoteConfig") {
            "onError = ${error.message}"
        }
        try {
            RemoteConfigManager.remoteConfigSdk.removeCompleteListener(this)
        } catch (_: Throwable) {
        }
    }
}
