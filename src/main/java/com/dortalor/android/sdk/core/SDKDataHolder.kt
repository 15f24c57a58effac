package com.dortalor.android.sdk.core

import com.google.gson.Gson
import java.lang.reflect.Type

/** Parses the SDK's JSON config values into its DTOs. */
object SDKDataHolder {
    private val gson = Gson()

    /** Whether SdkDataHolderInitializer has loaded the native library ("nativelib"; absent here, so it stays false). */
    @JvmStatic
    @Volatile
    var isLibraryLoaded = false

    /** The object that [json] describes, or null when it is blank or not valid for [type]. */
    @JvmStatic
    fun <T> getObjectSdk(json: String?, type: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return runCatching { gson.fromJson(json, type) }.getOrNull()
    }

    /**
     * A DB column's text for [value] of [type]. The SDK's column key comes from its native library, which is absent
     * here, so the column holds the plain JSON.
     */
    @JvmStatic
    fun encryptObjectDb(value: Any?, type: Type): String? = value?.let { gson.toJson(it, type) }

    /** The object that a DB column's text holds, or null when it is blank or not valid for [type]. */
    @JvmStatic
    fun getObjectDb(value: String?, type: Type): Any? {
        if (value.isNullOrBlank()) return null
        return runCatching { gson.fromJson<Any?>(value, type) }.getOrNull()
    }

    /**
     * The keys of the SDK's push payloads and intents, kept in its native library ("nativelib", loaded by
     * SdkDataHolderInitializer). The library is absent here: each lookup throws UnsatisfiedLinkError and the
     * callers, which all catch it, take their fallback.
     */
    object FFun {
        /** The library's own set-up, called once it is loaded. */
        @JvmStatic
        external fun pxx()

        /** The intent extra that names the activity a push screen opens. */
        @JvmStatic
        external fun getCActCLNKey(): String?

        /** The payload key of a push screen's action text. */
        @JvmStatic
        external fun dataKey(): String?

        /** The payload key of a push screen's action text (the side screen's reader). */
        @JvmStatic
        external fun extraKey(): String?

        /** The payload key of the SDK's own push flag. */
        @JvmStatic
        external fun getCFlag(): String?

        /** Whether a push whose flag has this (lowercased) value is not the SDK's; the app shows it itself. */
        @JvmStatic
        external fun shouldIgnore(flag: String, default: Boolean): Boolean

        /** The payload keys that a push hands on to the screen it opens. */
        @JvmStatic
        external fun getPassthroughKey(): String

        @JvmStatic
        external fun getPassthroughExtraKey(): String

        @JvmStatic
        external fun getPassthroughDataKey(): String

        @JvmStatic
        external fun getCTClKey(): String?
    }
}
