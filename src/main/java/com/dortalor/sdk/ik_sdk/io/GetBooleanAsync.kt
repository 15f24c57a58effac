/*
 * Reads a boolean from the data file, or defaultValue while it is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun GetBooleanAsync(key: String, defaultValue: Boolean): Boolean =
    DataPrefs.prefs?.getBoolean(key, defaultValue) ?: defaultValue
