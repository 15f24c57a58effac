/*
 * Checks whether the package containing IKSdkConnectInterface is installed, and if it is, binds to
 * the ik_log service using NativeConnector.sdkState as the connection.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.dortalor.android.sdk.ik_log.IKSdkConnectInterface

class PackageBindChecker(
    private val context: Context
) {

    // Binds to the ik_log service only when its package is installed.
    operator fun invoke() {
        val installed = runCatching {
            // A missing package name or an exception gives null and returns early;
            // NameNotFoundException gives false.
            IKSdkConnectInterface::class.java.`package`?.name?.let { pkg ->
                try {
                    context.packageManager.getPackageInfo(pkg, 0)
                    true
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
            }
        }.getOrDefault(null) ?: return
        if (!installed) return
        runCatching {
            Intent("com.dortalor.android.sdk.ik_log.IKSdkConnectInterface").apply {
                `package` = "com.dortalor.android.sdk.ik_log"
            }.also {
                // 0x01 is Context.BIND_AUTO_CREATE, so the service is created if it is not already
                // running. Bind errors are swallowed.
                context.bindService(it, NativeConnector.sdkState, 0x01)
            }
        }
    }
}
