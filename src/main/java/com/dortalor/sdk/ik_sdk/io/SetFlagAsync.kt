/*
 * Sets key to true in the billing file, where HasBooleanAsync reads it back.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun SetFlagAsync(key: String) {
    BillingPrefs.putTrue(key)
}
