package com.dortalor.sdk.ik_sdk.ads5

suspend fun loadAdCoroutineB(isLoadOnly: Boolean): Boolean {
    // Returns false without loading when no max loader exists.
    val loader = AdController.getAdMaxLoader() ?: return false
    
    return loader.loadAd(isLoadOnly, 4)
}
