package com.dortalor.sdk.firebase_common.data

import android.content.SharedPreferences

/**
 * The remote data store's preferences ("ik_sdk_remote_data_store"), opened once by InitRemoteConfig at the SDK's
 * start; putString writes into them. Written from its callers.
 */
object RemoteDataStore {
    @Volatile
    var sharedPreferences: SharedPreferences? = null
}
