/*
 * Room type converter that turns a single BackUpAdsDto into a Gson JSON string and back, giving an
 * empty string or a default-constructed BackUpAdsDto when Gson throws.
 */
package com.meltato.android.sdk.model.converter

import androidx.room.TypeConverter
import com.meltato.android.sdk.model.dto.BackUpAdsDto
import com.google.gson.Gson

class BackupDetailConverter {
    @TypeConverter
    fun fromList(value: BackUpAdsDto): String {
        return try {
            val gson = Gson()
            Gson().toJson(value)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toList(value: String): BackUpAdsDto {
        return try {
            val gson = Gson()
            // A plain class token is enough here because the stored value has no generic type.
            gson.fromJson(value, BackUpAdsDto::class.java)
        } catch (e: Exception) {
            BackUpAdsDto()
        }
    }
}
