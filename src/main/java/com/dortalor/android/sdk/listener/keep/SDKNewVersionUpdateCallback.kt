/*
 * Single-method callback giving a yes-or-no answer about an app update.
 */
package com.dortalor.android.sdk.listener.keep

/** Answer of IKSdkController.checkUpdateApp. */
interface SDKNewVersionUpdateCallback {
    fun onUpdateAvailable(hasUpdate: Boolean)
}
