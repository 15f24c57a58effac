/*
 * Reads whether the UMP consent state currently allows ad requests and stores that boolean under
 * key_cmp_status, making the write on the IO dispatcher.
 */
package com.dortalor.sdk.ik_sdk.core

import com.google.android.ump.ConsentInformation
import com.dortalor.sdk.ik_sdk.io.SetBooleanAsync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConsentStatusSaver(private val consentInformation: ConsentInformation) {

    suspend fun saveConsentStatus() {
        // Only the write moves to IO; canRequestAds is read on the caller's context, and the
        // suspend call resumes once SetBooleanAsync returns.
        if (consentInformation.canRequestAds()) {
            withContext(
                Dispatchers.IO
            ) {
                SetBooleanAsync(
                    "key_cmp_status", true
                )
            }
        } else {
            withContext(
                Dispatchers.IO
            ) {
                SetBooleanAsync(
                    "key_cmp_status", false
                )
            }
        }
    }
}
