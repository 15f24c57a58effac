/*
 * Processes the fetched remote config on the Default dispatcher, then notifies the listener on
 * Main. It copies update_app_config into AdConfigCache, using an empty string when
 * remoteConfig.value is null, and logs the fetch state. Each withContext suspends until done, so
 * these steps run strictly in order.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteConfigUpdater {
    suspend fun run() {
        withContext(Dispatchers.Default) {
            RemoteConfigProcessor().run()
        }
        RemoteConfigCallbackNotifier().run()
        AdConfigCache.updateAppConfig =
            RemoteConfigManager.remoteConfig.value?.getString("update_app_config") ?: ""
        RemoteConfigManager.log("FirebaseRemoteCallback") { describeFetchComplete() }
        // isUpdating stops a nested run from starting another update, and finally clears it even
        // when updateConfig throws.
        if (!RemoteConfigManager.isUpdating) {
            RemoteConfigManager.isUpdating = true
            try {
                RemoteConfigManager.updateConfig(null)
            } finally {
                RemoteConfigManager.isUpdating = false
            }
        }
    }

    companion object {
        fun describeFetchComplete(): String {
            return "onComplete onFetchConfig=" + RemoteConfigManager.fetchConfigState()
        }
    }
}
