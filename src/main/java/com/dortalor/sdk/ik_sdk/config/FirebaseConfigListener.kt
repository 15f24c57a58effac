/*
 * Listens for the result of a remote config fetch. Whatever the outcome, it first detaches itself
 * from RemoteConfigManager.remoteConfig and then hands its callback to a follow-up task. A success
 * runs ConfigActionLambda id 0, which launches the success task. A failed task launches
 * DeleteByPathTask, and an error launches LoadLocalFilesTask. Each launch goes on
 * RemoteConfigManager.scope with a fresh SupervisorJob.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.android.gms.tasks.Task
import com.dortalor.android.firebase_sdk.IKFirebaseRemoteConfigListener
import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.coroutines.BlockRunner
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class FirebaseConfigListener(val callback: IKNewRemoteConfigCallback) :
    IKFirebaseRemoteConfigListener {
    companion object {
        fun launchCallback(callback: IKNewRemoteConfigCallback) {
            RemoteConfigManager.scope.launch(
                SupervisorJob(),
                block = BlockRunner(RemoteConfigSuccessTask(callback, null), null)
            )
        }
    }

    override fun onComplete(value: Task<*>) {
        // The removal is wrapped in runCatching so that a failure to detach cannot stop the
        // follow-up launch below.
        runCatching {
            RemoteConfigManager.remoteConfig.removeCompleteListener(this)
        }
        if (value.isSuccessful) {
            RemoteConfigManager.runAction(ConfigActionLambda(0, callback))
        } else {
            RemoteConfigManager.scope.launch(
                SupervisorJob(),
                block = BlockRunner(DeleteByPathTask(callback, value, null), null)
            )
        }
    }

    override fun onError(error: Exception) {
        runCatching {
            RemoteConfigManager.remoteConfig.removeCompleteListener(this)
        }
        RemoteConfigManager.scope.launch(
            SupervisorJob(),
            block = BlockRunner(LoadLocalFilesTask(callback, error, null), null)
        )
    }

}
