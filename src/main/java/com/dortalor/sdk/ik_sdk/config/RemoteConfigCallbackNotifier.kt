/*
 * Invokes onSuccess on the manager's listener on the Main dispatcher; when no listener is set,
 * nothing is called.
 */
package com.dortalor.sdk.ik_sdk.config

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteConfigCallbackNotifier {

    suspend fun run() = withContext(Dispatchers.Main) {
        RemoteConfigManager.listener?.onSuccess()
    }
}
