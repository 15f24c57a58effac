/*
 * True only when the billing file is open and holds true for key.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun HasBooleanAsync(key: String): Boolean =
    BillingPrefs.prefs?.getBoolean(key, false) ?: false
