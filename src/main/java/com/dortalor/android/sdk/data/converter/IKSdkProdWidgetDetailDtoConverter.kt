/*
 * Turns a list of widget detail DTOs into a stored string and back through SDKDataHolder, with
 * both directions built on the same Gson list type.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdWidgetDetailDto

class IKSdkProdWidgetDetailDtoConverter {

    fun fromList(list: List<IKSdkProdWidgetDetailDto>?): String {
        // Any exception or null result becomes an empty string, while toList returns null on
        // failure.
        return runCatching {
            SDKDataHolder.encryptObjectDb(
                list,
                object : TypeToken<List<IKSdkProdWidgetDetailDto>>() {}.type
            )
        }.getOrNull() ?: ""
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): List<IKSdkProdWidgetDetailDto>? {
        return runCatching {
            val type = object : TypeToken<List<IKSdkProdWidgetDetailDto>>() {}.type
            SDKDataHolder.getObjectDb(value, type) as List<IKSdkProdWidgetDetailDto>?
        }.getOrNull()
    }
}
