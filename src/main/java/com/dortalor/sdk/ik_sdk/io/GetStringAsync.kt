/*
 * Reads a string from the data file; a missing key or an unopened file yields an empty string.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun GetStringAsync(key: String): String =
    DataPrefs.prefs?.getString(key, "") ?: ""
