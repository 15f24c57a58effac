/*
 * Stores a billing string; the write is dropped while the billing file is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun SetBillingStringAsync(key: String, value: String) {
    BillingPrefs.putString(key, value)
}
