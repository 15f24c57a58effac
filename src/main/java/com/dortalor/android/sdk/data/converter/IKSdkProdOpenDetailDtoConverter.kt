/*
 * Turns a list of per-screen IKSdkProdOpenDetailDto entries into a string and back through
 * SDKDataHolder. A throwing write gives an empty string, and a throwing read or a failed cast
 * gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdOpenDetailDto

class IKSdkProdOpenDetailDtoConverter {
    fun fromList(value: List<IKSdkProdOpenDetailDto>?): String {
        // orEmpty also turns a null result from the holder into an empty string.
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, ProdOpenDetailFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): List<IKSdkProdOpenDetailDto>? {
        return runCatching {
            SDKDataHolder.getObjectDb(value, ProdOpenDetailToListTypeToken().type) as List<IKSdkProdOpenDetailDto>?
        }.getOrNull()
    }

    private class ProdOpenDetailFromListTypeToken : TypeToken<List<IKSdkProdOpenDetailDto>?>()

    private class ProdOpenDetailToListTypeToken : TypeToken<List<IKSdkProdOpenDetailDto>?>()
}
