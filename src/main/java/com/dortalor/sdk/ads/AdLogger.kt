package com.dortalor.sdk.ads

import com.dortalor.sdk.ik_sdk.coroutines.SdkLogger

/** The house ads' debug log (the SDK's log under "DortaLorAd"). Written from its callers. */
object AdLogger {
    @JvmStatic
    fun log(message: String) = SdkLogger.logDebug("DortaLorAd") { message }
}
