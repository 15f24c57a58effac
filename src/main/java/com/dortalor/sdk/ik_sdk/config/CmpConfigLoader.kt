/*
 * Mirrors the remote boolean key_cmp_request_enable into local storage under a different key, and
 * any failure lands in the returned Result.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.io.SetBooleanAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CmpConfigLoader {

    suspend fun load(): Result<Unit> = runCatching {
        val config = RemoteConfigManager.remoteConfig.getBoolean("key_cmp_request_enable")
        withContext(Dispatchers.IO) { SetBooleanAsync("cmp_config_request_enable", config) }
    }
}
