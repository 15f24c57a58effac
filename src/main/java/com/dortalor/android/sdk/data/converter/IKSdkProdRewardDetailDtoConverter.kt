/*
 * Turns a list of per-screen IKSdkProdRewardDetailDto entries into a string and back through
 * SDKDataHolder. A throwing write gives an empty string, and a throwing read or a failed cast
 * gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkProdRewardDetailDto

class IKSdkProdRewardDetailDtoConverter {
    fun fromList(value: List<IKSdkProdRewardDetailDto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, ProdRewardDetailFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): List<IKSdkProdRewardDetailDto>? {
        // A cast failure is caught here too, so toList never throws. Null stands for a throw and
        // for a null result alike.
        return runCatching {
            SDKDataHolder.getObjectDb(value, ProdRewardDetailToListTypeToken().type) as List<IKSdkProdRewardDetailDto>?
        }.getOrNull()
    }

    private class ProdRewardDetailFromListTypeToken : TypeToken<List<IKSdkProdRewardDetailDto>?>()

    private class ProdRewardDetailToListTypeToken : TypeToken<List<IKSdkProdRewardDetailDto>?>()
}
