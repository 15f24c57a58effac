package com.google.sdk_bmik

import android.content.Context
import android.content.Intent

/** Whether the device has Play's billing service (the Play Store app answers its bind intent). */
object q7 {
    @JvmStatic
    fun a(context: Context): Boolean {
        val intent = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending")
        return runCatching { context.packageManager.queryIntentServices(intent, 0).isNotEmpty() }.getOrDefault(false)
    }
}
