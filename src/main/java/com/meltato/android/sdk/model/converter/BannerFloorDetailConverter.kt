/*
 * Room type converter between a List<AdsFloorDetail> and a Gson JSON string. The write side
 * accepts a nullable list, while the read side returns a non-null type. A failure becomes an empty
 * string on write and an empty mutable list on read.
 */
package com.meltato.android.sdk.model.converter

import androidx.room.TypeConverter
import com.meltato.android.sdk.model.dto.AdsFloorDetail
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BannerFloorDetailConverter {
    @TypeConverter
    fun fromList(value: List<AdsFloorDetail>?): String {
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<AdsFloorDetail>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            // Gson writes a null list as the JSON literal null.
            gson.toJson(value, type)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toList(value: String): List<AdsFloorDetail> {
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<AdsFloorDetail>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            gson.fromJson(value, type)
        } catch (e: Exception) {
            mutableListOf()
        }
    }
}
