/*
 * Saves a string to the shared preferences with apply, which writes asynchronously, and does
 * nothing when the preferences are null.
 */
package com.dortalor.android.firebase_sdk

import com.dortalor.sdk.firebase_common.data.RemoteDataStore

fun putString(key: String, value: String) {
    RemoteDataStore.sharedPreferences?.edit()?.putString(key, value)?.apply()
}
