package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.billing2.getProductNoAdsCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartupCheckJob {
/**
 * Returns true only when connected and remove-ads does not block. With no connection, the
 * remove-ads check is skipped.
 */
suspend fun run(): Boolean {
        // Run network check on IO thread
        val connected = withContext(Dispatchers.IO) { NetworkConnectionCheck(this).check() }
        if (!connected) {
            return false
        }
        // Run remove-ads check on IO thread
        val shouldBlock = withContext(Dispatchers.IO) { getProductNoAdsCheck() }
        return !shouldBlock
    }

}
