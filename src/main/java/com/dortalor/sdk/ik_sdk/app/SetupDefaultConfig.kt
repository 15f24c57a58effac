package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker

internal object SetupDefaultConfig {
    suspend fun run(context: Context) {
        // Rechecks the premium state with the billing (its last answer stays while the billing has none).
        PremiumChecker.refresh()
    }
}
