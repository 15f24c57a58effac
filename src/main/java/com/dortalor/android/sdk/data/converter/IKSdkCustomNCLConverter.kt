/*
 * Turns a list of per-screen IKSdkCustomNCLDetailDto entries into a string and back through
 * SDKDataHolder. A write that throws gives an empty string, and a read that throws or casts badly
 * gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkCustomNCLDetailDto

class IKSdkCustomNCLConverter {
    fun fromList(value: List<IKSdkCustomNCLDetailDto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, CustomNCLFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): List<IKSdkCustomNCLDetailDto>? {
        return runCatching {
            SDKDataHolder.getObjectDb(value, CustomNCLToListTypeToken().type) as List<IKSdkCustomNCLDetailDto>?
        }.getOrNull()
    }

    /**
     * Subclassing TypeToken keeps the generic List type at runtime, which a plain class literal
     * would lose.
     */
    private class CustomNCLFromListTypeToken : TypeToken<List<IKSdkCustomNCLDetailDto>?>()

    private class CustomNCLToListTypeToken : TypeToken<List<IKSdkCustomNCLDetailDto>?>()
}
