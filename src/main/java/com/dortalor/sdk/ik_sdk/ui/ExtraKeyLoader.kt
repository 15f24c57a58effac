/*
 * Returns the string under SDKDataHolder.FFun.extraKey() in the map, or null if the map, entry or
 * String type is missing.
 */
package com.dortalor.sdk.ik_sdk.ui

import com.dortalor.android.sdk.core.SDKDataHolder

class ExtraKeyLoader(private val extraMap: HashMap<*, *>?) {
    fun load(): String? {
        return try {
            extraMap?.get(SDKDataHolder.FFun.extraKey()) as? String
        } catch (_: Throwable) {
            null
        }
    }
}
