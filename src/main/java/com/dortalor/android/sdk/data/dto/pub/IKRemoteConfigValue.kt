/*
 * Wraps a remote config value as text together with its source. When no Firebase value is given,
 * the source defaults to static, and typed getters parse that text.
 */
package com.dortalor.android.sdk.data.dto.pub

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

data class IKRemoteConfigValue(var value: String? = "", var source: Int = FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
    /**
     * A value passed as Any? is stored through toString, so a null here becomes the text "null".
     */
    constructor(value: Any? = "", source: Int = FirebaseRemoteConfig.VALUE_SOURCE_STATIC) : this(value.toString(), source)

    constructor(value: FirebaseRemoteConfigValue?) : this(value?.asString(), value?.source ?: FirebaseRemoteConfig.VALUE_SOURCE_STATIC)

    fun getBoolean(): Boolean? {
        return try {
            // Only "true", in any case, gives true, other text gives false, and a null value stays
            // null.
            value?.toBoolean()
        } catch (e: Exception) {
            null
        }
    }
    fun getDouble(): Double? = try {
        // Null or unparsable text gives 0.0 rather than null, so "abc" gives 0.0, and getLong
        // behaves the same way with 0.
        value?.toDoubleOrNull() ?: 0.0
    } catch (e: Exception) {
        null
    }
    fun getLong(): Long? = try {
        value?.toLongOrNull() ?: 0L
    } catch (e: Exception) {
        null
    }
    fun getString(): String? = try {
        value
    } catch (e: Exception) {
        null
    }
}
