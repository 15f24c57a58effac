/*
 * Room type converter that stores an ArrayList<FullAdsDetails> as a Gson JSON string and restores
 * it. The TypeToken names ArrayList so that Gson builds an ArrayList of FullAdsDetails objects on
 * read. Any exception falls back to an empty string on write or a new empty ArrayList on read.
 */
package com.meltato.android.sdk.model.converter

import androidx.room.TypeConverter
import com.meltato.android.sdk.model.dto.FullAdsDetails
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class FullAdsDetailConverter {
    @TypeConverter
    fun fromList(value: ArrayList<FullAdsDetails>): String {
        return try {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<FullAdsDetails>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            gson.toJson(value, type)
        } catch (e: Exception) {
            ""
        }
    }

    @TypeConverter
    fun toList(value: String): ArrayList<FullAdsDetails> {
        return try {
            val gson = Gson()
            val type = object : TypeToken<ArrayList<FullAdsDetails>>() {
                // TypeToken anonymous inner object to extract specific generics type
            }.type
            // Malformed JSON makes Gson throw JsonSyntaxException, an Exception, so it reaches the
            // fallback below.
            gson.fromJson(value, type)
        } catch (e: Exception) {
            arrayListOf()
        }
    }
}
