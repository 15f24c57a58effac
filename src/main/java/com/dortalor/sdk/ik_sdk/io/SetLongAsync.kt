/*
 * Stores a long in the data file; the write is dropped while the file is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun SetLongAsync(key: String, value: Long) {
    DataPrefs.putLong(key, value)
}
