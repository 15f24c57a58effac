/*
 * Stores the remote remote_version string locally and also sets it as a Firebase Analytics user
 * property when an app context exists; blank versions are ignored entirely.
 */
package com.dortalor.sdk.ik_sdk.config

import com.google.firebase.analytics.FirebaseAnalytics
import com.dortalor.sdk.ik_sdk.app.SdkInitializer
import com.dortalor.sdk.ik_sdk.io.SetStringAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RemoteVersionLoader {

    suspend fun load(): Result<Unit> = runCatching {
        val version = RemoteConfigManager.remoteConfig.getString("remote_version")
        if (version.isBlank()) return@runCatching
        withContext(Dispatchers.IO) { SetStringAsync("remote_version", version) }
        // With no context, the version is stored but not reported.
        SdkInitializer.appContext?.let { ctx ->
            FirebaseAnalytics.getInstance(ctx).setUserProperty("remote_version", version)
        }
    }
}
