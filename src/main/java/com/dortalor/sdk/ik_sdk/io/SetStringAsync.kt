/*
 * Stores a string in the data file, where GetStringAsync reads it back.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun SetStringAsync(key: String, value: String) {
    DataPrefs.putString(key, value)
}
