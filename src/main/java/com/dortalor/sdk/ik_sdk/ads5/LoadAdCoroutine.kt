/*
 * Runs the Ad Manager loader's readiness check, or returns null without that loader.
 */
package com.dortalor.sdk.ik_sdk.ads5

suspend fun loadAdCoroutine(isLoadOnly: Boolean): Any? {
    val loader = AdController.adManagerLoader
    
    return loader?.checkReady(isLoadOnly, 4)
}
