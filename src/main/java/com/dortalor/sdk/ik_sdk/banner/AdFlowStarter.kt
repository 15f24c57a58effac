/*
 * Starts a backup ad load for the in-app flow script on AdLoadManager's scope, wrapping the
 * outcome listener in a BackupAdListener.
 */
package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.adevents.AdLoadOutcomeListener

internal class AdFlowStarter(private val adManager: AdLoadOutcomeListener) {
    fun start() {
        AdLoadManager.loadBackupAd(
            scope = AdLoadManager.scope,
            scriptName = AdScriptName.Flow.IN_APP.value,
            listener = BackupAdListener(adManager)
        )
    }
}
