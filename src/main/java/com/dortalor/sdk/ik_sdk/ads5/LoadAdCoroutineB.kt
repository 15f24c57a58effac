/*
 * Runs the MAX loader's readiness check, returning false when no loader exists.
 */
package com.dortalor.sdk.ik_sdk.ads5

suspend fun loadAdCoroutineB(isLoadOnly: Boolean): Boolean {
    val loader = AdController.maxLoader ?: return false
    
    return loader.checkReady(isLoadOnly, 4)
}
