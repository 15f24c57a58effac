/*
 * Refreshing only calls SdkInitializer.logStartup.
 */
package com.dortalor.sdk.ik_sdk.app

internal object RefreshRemoteConfig {
    fun run() {
        SdkInitializer.logStartup()
    }
}
