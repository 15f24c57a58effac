package com.dortalor.sdk.ik_sdk.banner

import com.dortalor.android.sdk.data.dto.AdScriptName
import com.dortalor.sdk.ik_sdk.core.BannerPreloadCallbackAlt

class AdFlowStarter(private val adManager: BannerPreloadCallbackAlt) {
    fun start() {
        // Starts the IN_APP flow in AdLoadManager's own scope, reporting through a
        // BackupAdListener around adManager.
        AdLoadManager.instance.load(
            scope = AdLoadManager.instance.scope,
            scriptName = AdScriptName.Flow.IN_APP,
            adEvent = BackupAdListener(adManager)
        )
    }
}
