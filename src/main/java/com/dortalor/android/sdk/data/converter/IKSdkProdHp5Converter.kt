/*
 * Converts a list of IKSdkProdHp5Dto to and from a stored string through SDKDataHolder, using a
 * TypeToken so the element type is known. Errors come back as an empty string on write and as null
 * on read.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdHp5Dto

class IKSdkProdHp5Converter {
    fun fromList(value: List<IKSdkProdHp5Dto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, ProdHp5FromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    fun toList(value: String?): List<IKSdkProdHp5Dto>? {
        return runCatching {
            SDKDataHolder.getObjectDb(
                value,
                ProdHp5ToListTypeToken().type
            ) as List<IKSdkProdHp5Dto>?
        }.getOrNull()
    }

    private class ProdHp5FromListTypeToken : TypeToken<List<IKSdkProdHp5Dto>?>()

    private class ProdHp5ToListTypeToken : TypeToken<List<IKSdkProdHp5Dto>?>()
}
