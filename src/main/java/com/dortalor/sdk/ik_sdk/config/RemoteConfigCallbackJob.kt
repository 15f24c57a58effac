package com.dortalor.sdk.ik_sdk.config

import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback

/**
 * Loads the remote config values and hands them to the listener.
 */
internal class RemoteConfigCallbackJob(private val listener: IKNewRemoteConfigCallback) {

    /**
     * Exceptions from dataHolder() or onSuccess reach the caller.
     */
    suspend fun run() {
        listener.onSuccess(RemoteConfigManager.getFilteredRemoteConfig())
    }
}
