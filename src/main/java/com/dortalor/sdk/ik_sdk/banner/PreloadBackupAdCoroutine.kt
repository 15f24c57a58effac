/*
 * Starts the fallback load used when no preload adapter succeeded. BackupAdManager loads a backup
 * ad in its own scope under the in-app flow name, and PreloadForwardingListener wraps the results
 * for the original listener.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener
import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

internal class PreloadBackupAdCoroutine(private val listener: AdLoadOutcomeListener) {

    suspend fun loadBackupAd() {
        SdkLogger.logDebug("BannerController") { "preloadAd_ loadBackupAd" }
        BackupAdManager.loadBackupAd(
            BackupAdManager.scope,
            AdScriptName.Flow.IN_APP.value,
            PreloadForwardingListener(listener)
        )
    }
}
