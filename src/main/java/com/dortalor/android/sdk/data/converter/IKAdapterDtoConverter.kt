/*
 * Turns adapter configs, a list or a single one, into strings and back through SDKDataHolder,
 * handing it a Gson Type so it knows the generic shape. Every call runs inside runCatching, so a
 * write that throws gives an empty string and a read that throws gives null.
 */
package com.dortalor.android.sdk.data.converter

import com.google.gson.reflect.TypeToken
import com.dortalor.android.sdk.core.SDKDataHolder
import com.dortalor.android.sdk.data.dto.sdk.data.IKAdapterDto

class IKAdapterDtoConverter {
    fun fromList(value: List<IKAdapterDto>?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, AdapterFromListTypeToken().type)
        }.getOrNull().orEmpty()
    }

    @Suppress("UNCHECKED_CAST")
    fun toList(value: String?): ArrayList<IKAdapterDto>? {
        // The cast is inside runCatching, so a result of another type also gives null. The element
        // type is not checked by the cast.
        return runCatching {
            SDKDataHolder.getObjectDb(value, AdapterToListTypeToken().type) as ArrayList<IKAdapterDto>?
        }.getOrNull()
    }

    /** One network's adapter as a column; a failure gives an empty string. */
    fun fromObject(value: IKAdapterDto?): String {
        return runCatching {
            SDKDataHolder.encryptObjectDb(value, IKAdapterDto::class.java)
        }.getOrNull().orEmpty()
    }

    /** A read failure or another shape returns null instead of throwing. */
    fun toObject(value: String?): IKAdapterDto? {
        return runCatching {
            SDKDataHolder.getObjectDb(value, IKAdapterDto::class.java) as IKAdapterDto?
        }.getOrNull()
    }

    private class AdapterFromListTypeToken : TypeToken<List<IKAdapterDto>?>()

    /**
     * The read asks for ArrayList, the concrete type toList returns, while the write side's token
     * names List.
     */
    private class AdapterToListTypeToken : TypeToken<ArrayList<IKAdapterDto>?>()
}
