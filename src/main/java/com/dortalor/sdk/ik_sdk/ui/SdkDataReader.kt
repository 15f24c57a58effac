/*
 * Reads the entry keyed by SDKDataHolder.FFun.dataKey() as a String. Any exception, including one
 * from the key lookup, gives null.
 */
package com.dortalor.sdk.ik_sdk.ui

import com.dortalor.android.sdk.core.SDKDataHolder

import java.util.HashMap

import kotlinx.coroutines.CoroutineScope

class SdkDataReader(private val data: HashMap<String, Any>?) {
    suspend fun load(scope: CoroutineScope): String? {
        return try { data?.get(SDKDataHolder.FFun.dataKey()) as? String } catch (e: Throwable) { null }
    }
}
