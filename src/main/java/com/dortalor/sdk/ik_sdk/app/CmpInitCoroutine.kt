package com.dortalor.sdk.ik_sdk.app

import com.dortalor.android.sdk.IKSdkController
import com.dortalor.sdk.ik_sdk.io.GetBooleanAsync
import com.dortalor.sdk.ik_sdk.io.SetBooleanAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * CMP (Consent Management Platform) init: read the stored CMP status; if it is not set,
 * store it and initialize Mobile Ads.
 */
class CmpInitCoroutine(private val owner: IKSdkController) {
    suspend fun run() {
        val hasConsent = withContext(Dispatchers.IO) { GetBooleanAsync("key_cmp_status", false) }
        // Mobile Ads is initialized only when the stored flag is false. Once it is true, later
        // runs only log.
        if (hasConsent) {
            owner.showLogSdk("initializeMobileAdsSdk") { cmpInitStartMessage() }
        } else {
            // The flag is written before initialization starts, so a failed initialization is not
            // retried on later runs.
            withContext(Dispatchers.IO) { SetBooleanAsync("key_cmp_status", true) }
            withContext(Dispatchers.IO) { MobileAdsInitCoroutine().run() }
        }
    }

    companion object {
        /**
         * Returns log message for CMP init start.
         */
        fun cmpInitStartMessage(): String = "cmp init sdk start request =true"
    }
}
