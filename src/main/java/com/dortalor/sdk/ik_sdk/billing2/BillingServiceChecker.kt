/*
 * Checks whether the device can run in-app billing by asking the package manager for services that
 * answer the billing bind intent, limited to the Play Store package.
 */
package com.dortalor.sdk.ik_sdk.billing2

import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo

abstract class BillingServiceChecker {

    companion object {
        @JvmStatic
        fun isBillingServiceAvailable(context: Context): Boolean {
            fun Context.billingResolveInfos(): List<ResolveInfo> {
                return try {
                    packageManager.queryIntentServices(
                        Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                        0
                    )
                } catch (e: Exception) {
                    // Any exception from the query is treated as finding no services, so the check
                    // returns false instead of throwing.
                    emptyList()
                }
            }
            return context.billingResolveInfos().isNotEmpty()
        }
    }
}
