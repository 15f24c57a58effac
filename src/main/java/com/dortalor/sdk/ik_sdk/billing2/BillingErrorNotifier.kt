/*
 * Forwards an error code and its cause to BillingManager's listener, if set, and swallows anything
 * the listener throws.
 */
package com.dortalor.sdk.ik_sdk.billing2

import com.dortalor.android.sdk.data.dto.sdk.IKSdkBillingErrorCode

class BillingErrorNotifier(private val code: IKSdkBillingErrorCode, private val error: Throwable) {

    suspend fun run() {
        try {
            BillingManager.billingDataListener?.onBillingError(code, error)
        } catch (e: Throwable) {
        }
    }

}
