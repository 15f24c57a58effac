package com.dortalor.sdk.ads

/** Makes the house ads' manager, one per ad object. Written from its callers. */
object AdManagerProvider {
    fun create(): AdManagerImpl = AdManagerImpl()
}
