/*
 * Converts a list of country revenue entries to and from a stored string through SDKDataHolder and
 * a Gson TypeToken for the list type. Failures are caught, so writing gives an empty string and
 * reading gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKSdkAdjustCountryRevenue

class IKSdkAdjustThresholdConverter {
    fun fromList(value: List<IKSdkAdjustCountryRevenue>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, AdjustThresholdFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    /**
     * Unlike the other converters, this one takes a non-null string.
     */
    fun toList(value: String): List<IKSdkAdjustCountryRevenue>? {
        return runCatching {
            SDKDataHolder.getObjectDb(
                value,
                AdjustThresholdToListTypeToken().type
            ) as List<IKSdkAdjustCountryRevenue>?
        }.getOrNull()
    }

    private class AdjustThresholdFromListTypeToken :
        TypeToken<List<IKSdkAdjustCountryRevenue>?>()

    private class AdjustThresholdToListTypeToken :
        TypeToken<List<IKSdkAdjustCountryRevenue>?>()
}
