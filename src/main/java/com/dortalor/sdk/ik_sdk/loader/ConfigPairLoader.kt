/*
 * Refreshes AdHelper.loadState by handing the current state and a backup-config fetcher to
 * ConfigCache.loadCached.
 */
package com.dortalor.sdk.ik_sdk.loader

import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.sdk.ik_sdk.config.RemoteConfigManager
import com.dortalor.sdk.ik_sdk.storage.ConfigCache
import kotlinx.coroutines.CoroutineScope

internal class ConfigPairLoader(
    private val scope: CoroutineScope
) {
    suspend fun load() {
        val config = ConfigCache.loadCached(AdHelper.loadState) { fetchBackupAdConfig() }
        // A null result, or one whose map is null, leaves loadState unchanged.
        if (config?.second == null) return
        @Suppress("UNCHECKED_CAST")
        AdHelper.loadState = config as Pair<Long, HashMap<String, Boolean>?>
    }

    /**
     * Reads the remote config string under sdk_bkp_ad_latest and parses it into a HashMap with
     * SDKDataHolder.getObjectSdk; any exception thrown while reading, parsing or casting becomes
     * null.
     */
    private suspend fun fetchBackupAdConfig(): Map<String, Any?>? {
        return runCatching {
            @Suppress("UNCHECKED_CAST")
            (SDKDataHolder.getObjectSdk(
                RemoteConfigManager.remoteConfig.getString("sdk_bkp_ad_latest"),
                HashMap::class.java
            ) as HashMap<String, Any?>?)
        }.getOrNull()
    }
}
