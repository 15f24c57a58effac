package com.dortalor.sdk.ik_sdk.app

import android.content.Context
import com.dortalor.sdk.ik_sdk.coroutines.PremiumChecker

internal object SetupDefaultConfig {
    suspend fun run(context: Context) {
        // Passes the application context, so no Activity reference is handed on.
        PremiumChecker.checkPremium(context.applicationContext)
    }
}
