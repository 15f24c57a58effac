/*
 * Runs the AdMob loader's readiness check, passing the load-only flag through unchanged.
 */
package com.dortalor.sdk.ik_sdk.ads5

suspend fun loadAdCoroutineA(isLoadOnly: Boolean): Any? {
    val loader = AdController.adMobLoader
    
    return loader.checkReady(isLoadOnly, 4)
}
