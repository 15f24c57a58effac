package com.dortalor.android.sdk.core

import com.google.gson.Gson

/** Parses the SDK's JSON config values into its DTOs. */
object SDKDataHolder {
    private val gson = Gson()

    /** The object that [json] describes, or null when it is blank or not valid for [type]. */
    @JvmStatic
    fun <T> getObjectSdk(json: String?, type: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return runCatching { gson.fromJson(json, type) }.getOrNull()
    }
}
