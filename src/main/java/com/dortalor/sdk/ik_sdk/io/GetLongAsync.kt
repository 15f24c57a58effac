/*
 * Reads a long from the data file, or defaultValue while it is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun GetLongAsync(key: String, defaultValue: Long): Long =
    DataPrefs.prefs?.getLong(key, defaultValue) ?: defaultValue
