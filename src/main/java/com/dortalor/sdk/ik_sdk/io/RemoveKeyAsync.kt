/*
 * Deletes key from the billing file; does nothing while it is unopened.
 */
package com.dortalor.sdk.ik_sdk.io

suspend fun RemoveKeyAsync(key: String) {
    BillingPrefs.removeKey(key)
}
