package com.dortalor.sdk.ik_sdk.config

import com.google.android.gms.tasks.Task
import com.dortalor.android.firebase_sdk.IKFirebaseRemoteConfigListener
import com.dortalor.android.sdk.data.dto.pub.IKError
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Listener for the remote config fetch; on success the config is processed on the
 * manager's scope, on failure the manager's listener is notified.
 */
internal class FirebaseRemoteConfigCallback : IKFirebaseRemoteConfigListener {

    override fun onComplete(value: Task<*>) {
        if (value.isSuccessful) {
            RemoteConfigManager.log("FirebaseRemoteCallback") { "onComplete" }
            // The update runs under its own SupervisorJob, not the scope's job, so cancelling the
            // scope doesn't cancel it.
            RemoteConfigManager.scope.launch(SupervisorJob()) {
                RemoteConfigUpdater().run()
            }
        } else {
            RemoteConfigManager.log("FirebaseRemoteCallback") { "on Fail" }
            // A failed task reaches the listener only while RemoteConfigUpdater holds isUpdating;
            // onError below reports unconditionally.
            if (RemoteConfigManager.isUpdating) {
                RemoteConfigManager.listener?.onFail(IKError(value.exception))
            }
        }
    }

    override fun onError(error: Exception) {
        RemoteConfigManager.log("FirebaseRemoteCallback") { "onError $error" }
        RemoteConfigManager.listener?.onFail(IKError(error))
    }
}
