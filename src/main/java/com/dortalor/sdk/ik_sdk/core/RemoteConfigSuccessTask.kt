/*
 * Does the same as the new-callback task but for IKRemoteConfigCallback: it returns at once
 * without a callback, otherwise builds the filtered config on Default and passes it to onSuccess
 * as a HashMap.
 */
package com.dortalor.sdk.ik_sdk.core

import com.dortalor.android.sdk.listener.pub.IKRemoteConfigCallback
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager

import java.util.HashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteConfigSuccessTask(
    private val callback: IKRemoteConfigCallback?
) {

    suspend fun run() {
        val currentCallback = callback ?: return
        val data = withContext(Dispatchers.Default) {
            RemoteConfigManager.getFilteredRemoteConfig()
        }
        currentCallback.onSuccess(data as HashMap<String, Any?>)
    }
}
