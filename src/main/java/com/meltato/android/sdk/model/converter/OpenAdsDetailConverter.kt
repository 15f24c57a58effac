/*
 * Room type converter that keeps a List<OpenAdsItemDetails> in a single JSON string column using
 * Gson. A TypeToken carries the element type both ways, so rows read back as OpenAdsItemDetails
 * objects. A thrown exception becomes an empty string when writing and an empty mutable list when
 * reading.
 */
package com.meltato.android.sdk.model.converter

import androidx.room.TypeConverter
import com.meltato.android.sdk.model.dto.OpenAdsItemDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OpenAdsDetailConverter {
    @TypeConverter
    fun fromList(value: List<OpenAdsItemDetails>): String {
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<OpenAdsItemDetails>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            gson.toJson(value, type)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toList(value: String): List<OpenAdsItemDetails> {
        return try {
            val gson = Gson()
            val type = object : TypeToken<List<OpenAdsItemDetails>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            // Invalid JSON makes Gson throw JsonSyntaxException, which the catch turns into an
            // empty list.
            gson.fromJson(value, type)
        } catch (e: Exception) {
            mutableListOf()
        }
    }
}
