/*
 * When a callback is set, builds the filtered remote config on the Default dispatcher, then
 * reports it as a HashMap back on the calling coroutine's context; a null callback skips the
 * fetch.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.listener.pub.IKNewRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NewRemoteConfigSuccessTask(
    private val callback: IKNewRemoteConfigCallback?
) {

    suspend fun run() {
        val currentCallback = callback ?: return
        val data = withContext(Dispatchers.Default) {
            RemoteConfigManager.getFilteredRemoteConfig()
        }
        currentCallback.onSuccess(data as HashMap<String, Any?>)
    }
}
