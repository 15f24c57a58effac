/*
 * Converts a string-keyed map of adapter DTOs to and from a stored string by handing it to
 * SDKDataHolder with a Gson TypeToken for the map type. Any exception is swallowed, so fromList
 * yields an empty string and toList yields null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

class IKSdkAdDefaultConfigConverter {
    fun fromList(value: Map<String, IKAdapterDto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, DefaultConfigFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    fun toList(value: String?): Map<String, IKAdapterDto>? {
        return runCatching {
            SDKDataHolder.getObjectDb(
                value,
                DefaultConfigToListTypeToken().type
            ) as Map<String, IKAdapterDto>?
        }.getOrNull()
    }

    /**
     * The subclass keeps the generic map type at runtime, which a plain class literal would lose
     * to erasure.
     */
    private class DefaultConfigFromListTypeToken :
        TypeToken<Map<String, IKAdapterDto>?>()

    private class DefaultConfigToListTypeToken :
        TypeToken<Map<String, IKAdapterDto>?>()
}
