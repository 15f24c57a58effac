/*
 * Turns a list of per-screen IKSdkProdInterDetailDto entries into a string and back through
 * SDKDataHolder. A throwing write gives an empty string, and a throwing read or a failed cast
 * gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdInterDetailDto

class IKSdkProdInterDetailDtoConverter {
    fun fromList(value: List<IKSdkProdInterDetailDto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, ProdInterDetailFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): List<IKSdkProdInterDetailDto>? {
        return runCatching {
            SDKDataHolder.getObjectDb(value, ProdInterDetailToListTypeToken().type) as List<IKSdkProdInterDetailDto>?
        }.getOrNull()
    }

    private class ProdInterDetailFromListTypeToken : TypeToken<List<IKSdkProdInterDetailDto>?>()

    /**
     * This token names the same List type as the write token, so either one would describe both
     * directions.
     */
    private class ProdInterDetailToListTypeToken : TypeToken<List<IKSdkProdInterDetailDto>?>()
}
