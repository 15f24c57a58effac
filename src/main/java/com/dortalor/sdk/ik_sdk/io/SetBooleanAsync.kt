/*
 * Stores a boolean in the data file; the write is dropped while the file is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun SetBooleanAsync(key: String, value: Boolean) {
    DataPrefs.putBoolean(key, value)
}
