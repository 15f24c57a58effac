/*
 * Answers from NetworkMonitor's cached connection flag; when it is false, it launches a refresh
 * but rereads the flag at once, so that call can still report offline.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.core.NetworkMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NetworkConnectionCheck(private val scope: CoroutineScope) {
    fun check(): Boolean {
        if (NetworkMonitor.isConnected) return true
        scope.launch { NetworkTypeUpdater().update() }
        return NetworkMonitor.isConnected
    }
}
