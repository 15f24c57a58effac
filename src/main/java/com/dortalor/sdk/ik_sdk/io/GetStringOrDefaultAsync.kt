/*
 * Reads a billing string: defaultValue for a missing key, an empty string when the file is
 * unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun GetStringOrDefaultAsync(key: String, defaultValue: String): String =
    BillingPrefs.prefs?.getString(key, defaultValue) ?: ""
