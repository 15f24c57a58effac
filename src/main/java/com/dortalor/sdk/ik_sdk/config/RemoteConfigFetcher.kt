/*
 * Loads many config sections concurrently from the remote config and waits for them, calling an
 * optional callback partway through. The remote config job starts before a 30-second throttle
 * check. A throttled call only issues a request, waits 500 ms, calls onDone and returns without
 * awaiting that job. Otherwise the fetch time is recorded, the other loaders start, two values are
 * written to storage on the IO dispatcher, and every job is awaited.
 */
package com.dortalor.sdk.ik_sdk.config

import com.dortalor.sdk.ik_sdk.app.AdConfigCache
import com.dortalor.sdk.ik_sdk.io.SetBooleanAsync
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * Coroutine logic for fetching and processing remote config.
 */
internal object RemoteConfigFetcher {

    private const val LAST_TIME_GET_CONFIG_LABEL = "LastTimeGetConfig block"
    private const val ON_DONE_LABEL = "on done"

    suspend fun CoroutineScope.fetch(onDone: (() -> Unit)?) {
        try {
            // A null config gives an empty string; any exception leaves pendingMessage as it was.
            AdConfigCache.pendingMessage =
                RemoteConfigManager.firebaseConfig.value?.getString("update_app_config") ?: ""

        } catch (e: Throwable) {
        }

        // Started before the throttle check, so it also runs on the early-return path, where its
        // result is not awaited.
        val remoteConfigJob = async(Dispatchers.Default) {
            loadRemoteConfig()
        }
        
        // A fetch within the last 30 seconds is not repeated
        if (System.currentTimeMillis() - RemoteConfigManager.lastFetchTime < 30_000) {
            RemoteConfigManager.requestData("getDataRemoteConfig") { LAST_TIME_GET_CONFIG_LABEL }
            delay(500)
            onDone?.invoke()
            return
        }
        // Set before the loaders start, so a second call within 30 seconds takes the early path
        // even while this one is still loading; for example, a call made 10,000 ms later returns
        // early.
        RemoteConfigManager.lastFetchTime = System.currentTimeMillis()

        val keysJob = async(Dispatchers.Default) {
            loadKeysConfig()
        }
        val mediationJob = async {
            loadMediationConfig()
        }

        val adsJob = async {
            loadAdsConfig()
        }
        val cacheJob = async {
            loadCacheConfig()
        }
        val loggingJob = async {
            loadLoggingConfig()
        }
        val syncJob = async {
            loadSyncConfig()
        }
        val reportJob = async(Dispatchers.Default) {
            loadReportConfig()
        }
        try {
            val enableLoadingNCL = RemoteConfigManager.firebaseConfig.value?.getBoolean("enable_loadingNCL") ?: false
            // Stores false when the config is null; any failure is swallowed.
            withContext(Dispatchers.IO, SetBooleanAsync("enable_loadingNCL", enableLoadingNCL, null))
        } catch (e: Throwable) { }
        val warmupJob = async(Dispatchers.Default) {
            loadWarmupConfig()
        }
        val prefetchJob = async(Dispatchers.Default) {
            loadPrefetchConfig()
        }
        val finalizeJob = async(Dispatchers.Default) {
            loadFinalizeConfig()
        }

        try {
            val maxMediationConfig = RemoteConfigManager.firebaseConfig.value?.getString("max_mediation_config").orEmpty()
            // A blank value skips the write and keeps whatever was stored before.
            if (maxMediationConfig.isNotBlank()) {
                withContext(Dispatchers.IO, SetStringAsync("aws_mediation_config", maxMediationConfig, null))
            }
        } catch (e: Throwable) { }

        val extraJob = async {
            loadExtraConfig()
        }

        remoteConfigJob.await()
        finalizeJob.await()
        keysJob.await()
        reportJob.await()
        warmupJob.await()
        // Runs after the first five awaits but before the rest, so the callback can fire while the
        // later loaders are still running.
        onDone?.invoke()
        prefetchJob.await()
        extraJob.await()
        mediationJob.await()
        cacheJob.await()
        adsJob.await()
        loggingJob.await()
        syncJob.await()
        // Reached only if every await completes, since await rethrows a failed job's exception.
        RemoteConfigManager.requestData("getDataRemoteConfig") { ON_DONE_LABEL }
    }

}
