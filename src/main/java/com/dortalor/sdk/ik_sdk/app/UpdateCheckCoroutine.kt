package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.listener.keep.SDKNewVersionUpdateCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Checks on the default dispatcher whether an app update is available and logs the result.
 */
class UpdateCheckCoroutine(
    private val owner: SdkLogger,
    callback: SDKNewVersionUpdateCallback?,
) {
    suspend fun run() {
        // The value from currentVersionCode() is used as the update flag as it is. The callback is
        // never stored.
        val hasUpdate = withContext(Dispatchers.Default) { owner.currentVersionCode() }
        owner.showLogD("checkUpdateApp") { formatHasUpdate(hasUpdate) }
    }

    /**
     * For example, formatHasUpdate(true) gives "hasUpdate true".
     */
    companion object {
        /**
         * Returns log message for the update check result.
         */
        fun formatHasUpdate(hasUpdate: Boolean): String = "hasUpdate " + hasUpdate
    }
}
