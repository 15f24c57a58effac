package com.dortalor.sdk.ik_sdk.ads5

/**
 * Returns whatever the getAppOpenLoader loader's loadAd yields, untyped.
 */
suspend fun loadAdCoroutineA(isLoadOnly: Boolean): Any? {
    val loader = AdController.getAppOpenLoader()
    
    return loader.loadAd(isLoadOnly, 4)
}
