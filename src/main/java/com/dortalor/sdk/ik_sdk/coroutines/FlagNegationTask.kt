/*
 * Runs getProductNoAdsCheck on the IO dispatcher and returns its negation, so the result is true
 * only when that check returns false.
 */
package com.dortalor.sdk.ik_sdk.coroutines

import com.dortalor.sdk.ik_sdk.billing2.getProductNoAdsCheck
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FlagNegationTask {
    suspend operator fun invoke(): Boolean {
        val isUnlocked = withContext(Dispatchers.IO) {
            getProductNoAdsCheck()
        }
        return !isUnlocked
    }
}
