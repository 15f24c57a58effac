/*
 * Room type converter for one SdkMediationDetail stored as Gson JSON. On a Gson exception the
 * write returns an empty string and the read returns null, which is why the read type is nullable.
 */
package com.meltato.android.sdk.model.converter

import androidx.room.TypeConverter
import com.meltato.android.sdk.model.dto.SdkMediationDetail
import com.google.gson.Gson

class SdkMediationDetailConverter {

    @TypeConverter
    fun fromDto(value: SdkMediationDetail): String {
        return try {
            Gson().toJson(value)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toDto(value: String): SdkMediationDetail? {
        return try {
            Gson().fromJson(value, SdkMediationDetail::class.java)
        } catch (e: Exception) {
            null
        }
    }

}
